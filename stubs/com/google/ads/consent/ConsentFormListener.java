/* Stand-in for Google's consent SDK (no registry here serves it, and no consent server can be reached): the location is unknown and the status UNKNOWN. */
package com.google.ads.consent;

public abstract class ConsentFormListener {
	public void onConsentFormLoaded() {
	}

	public void onConsentFormOpened() {
	}

	public void onConsentFormClosed(final ConsentStatus consentStatus, final Boolean userPrefersAdFree) {
	}

	public void onConsentFormError(final String reason) {
	}
}
