/*
 * Stand-in for the KuAD CPA tracking SDK (com.kuadcpa.KuADCPA), an ad service not served here. It
 * logs, and calls the listener once initialised.
 */
package com.kuadcpa;

import android.content.Context;
import android.util.Log;

public class KuADCPA {
	private static final String TAG = "KuADCPA";

	public interface InitCompleteListener {
		void initCompleteListener();
	}

	public static void initialize(Context context, String appId, String appKey, InitCompleteListener listener) {
		Log.i(TAG, "initialised: app " + appId);
		listener.initCompleteListener();
	}

	public static void startTracking() {
		Log.i(TAG, "tracking");
	}
}
