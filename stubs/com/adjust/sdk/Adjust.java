/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk.Adjust), an ad service not served
 * here. It only logs: the start with the app token, resume and pause, and each tracked event with
 * its revenue and currency.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
	private static final String TAG = "Adjust";

	public static void onCreate(AdjustConfig config) {
		Log.i(TAG, "start: app token " + config.mAppToken + ", " + config.mEnvironment);
	}

	public static void onResume() {
		Log.i(TAG, "resume");
	}

	public static void onPause() {
		Log.i(TAG, "pause");
	}

	public static void trackEvent(AdjustEvent event) {
		Log.i(TAG, "event " + event.mEventToken + ": revenue " + event.mRevenue + " " + event.mCurrency);
	}
}
