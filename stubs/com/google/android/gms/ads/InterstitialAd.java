/* Stand-in for Google Mobile Ads (no registry here serves it, and no ad network can be reached): no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loading nor loaded, as no request can reach a network here. */
public class InterstitialAd {
	private String mAdUnitId;
	private AdListener mAdListener;

	public InterstitialAd(final Context context) {
	}

	public void setAdUnitId(final String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(final AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(final AdRequest adRequest) {
	}

	public boolean isLoading() {
		return false;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
