/* Stand-in for Google Mobile Ads (no registry here serves it, and no ad network can be reached): no ad ever loads. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
	private final Map<Class<?>, Bundle> mNetworkExtras;

	private AdRequest(final Builder builder) {
		mNetworkExtras = new HashMap<Class<?>, Bundle>(builder.mNetworkExtras);
	}

	public Bundle getNetworkExtrasBundle(final Class<?> adapterClass) {
		return mNetworkExtras.get(adapterClass);
	}

	public static class Builder {
		private final Map<Class<?>, Bundle> mNetworkExtras = new HashMap<Class<?>, Bundle>();

		public Builder addNetworkExtrasBundle(final Class<?> adapterClass, final Bundle networkExtras) {
			mNetworkExtras.put(adapterClass, networkExtras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
