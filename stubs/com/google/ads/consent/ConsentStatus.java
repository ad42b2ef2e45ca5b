/* Stand-in for Google's consent SDK (no registry here serves it, and no consent server can be reached): the location is unknown and the status UNKNOWN. */
package com.google.ads.consent;

public enum ConsentStatus {
	UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
