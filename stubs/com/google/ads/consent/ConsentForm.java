/* Stand-in for Google's consent SDK (no registry here serves it, and no consent server can be reached): the location is unknown and the status UNKNOWN. */
package com.google.ads.consent;

import android.app.Dialog;
import android.content.Context;

import java.net.URL;

/** A plain dialog in place of the consent form; load reports loaded and show reports opened. */
public class ConsentForm {
	private final Context mContext;
	private final URL mPrivacyUrl;
	private final ConsentFormListener mListener;
	private Dialog mDialog;

	private ConsentForm(final Builder builder) {
		mContext = builder.mContext;
		mPrivacyUrl = builder.mPrivacyUrl;
		mListener = builder.mListener;
	}

	public void load() {
		if (mListener != null) {
			mListener.onConsentFormLoaded();
		}
	}

	public void show() {
		mDialog = new Dialog(mContext);
		mDialog.setTitle("Consent: " + mPrivacyUrl);
		mDialog.show();
		if (mListener != null) {
			mListener.onConsentFormOpened();
		}
	}

	public static class Builder {
		private final Context mContext;
		private final URL mPrivacyUrl;
		private ConsentFormListener mListener;

		public Builder(final Context context, final URL privacyUrl) {
			mContext = context;
			mPrivacyUrl = privacyUrl;
		}

		public Builder withListener(final ConsentFormListener listener) {
			mListener = listener;
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm(this);
		}
	}
}
