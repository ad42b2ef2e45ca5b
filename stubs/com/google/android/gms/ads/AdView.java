/* Stand-in for Google Mobile Ads (no registry here serves it, and no ad network can be reached): no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner's place in the layout; it keeps the last request it was given, and shows nothing. */
public class AdView extends View {
	private AdRequest mRequest;

	public AdView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(final AdRequest adRequest) {
		mRequest = adRequest;
	}

	/** Stand-in only: the last request given to loadAd. */
	public AdRequest getRequest() {
		return mRequest;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
