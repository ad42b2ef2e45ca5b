/*
 * Reports whether the device has a connected network. A single lazily created instance answers
 * each isOnline call by asking the given context's ConnectivityManager for its active network.
 */
package com.brimero.frostythekittenlite;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, from the ConnectivityManager's active network.
 */
public class NetworkStatus {

	private static NetworkStatus instance;

	private NetworkStatus() {
	}

	public static synchronized NetworkStatus getInstance(Context pContext) {
		if (instance == null) {
			instance = new NetworkStatus();
		}
		return instance;
	}

	public boolean isOnline(Context pContext) {
		ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline, so the check never
		// dereferences null.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
