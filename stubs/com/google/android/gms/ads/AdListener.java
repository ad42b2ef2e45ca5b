/* Stand-in for Google Mobile Ads (no registry here serves it, and no ad network can be reached): no ad ever loads. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdOpened() {
	}
}
