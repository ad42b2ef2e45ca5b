/* Stand-in for Google Mobile Ads (no registry here serves it, and no ad network can be reached): no ad ever loads. */
package com.google.ads.mediation.admob;

/** Names the AdMob network in a request's network extras. */
public final class AdMobAdapter {
}
