/* Stand-in for Google's consent SDK (no registry here serves it, and no consent server can be reached): the location is unknown and the status UNKNOWN. */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
	private static ConsentInformation instance;

	private ConsentInformation() {
	}

	public static synchronized ConsentInformation getInstance(final Context context) {
		if (instance == null) {
			instance = new ConsentInformation();
		}
		return instance;
	}

	/** No location lookup can be made, so the location is unknown. */
	public boolean isRequestLocationInEeaOrUnknown() {
		return true;
	}

	/** Reports UNKNOWN later, on the main thread, never inside this call. */
	public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
			}
		});
	}
}
