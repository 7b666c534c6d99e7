package com.rallara.gameplatform;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The platform order id recorded for each Google Play product before its purchase (product id to
 * order id), kept so that a purchase left owned can still be acknowledged when it is consumed later.
 */
public class FLGoglePlayConsumeSharedPreferences {
	private static final String STORE = "fl_googleplay_consume";
	private final SharedPreferences mStore;

	private FLGoglePlayConsumeSharedPreferences(Context context) {
		mStore = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}

	/**
	 * @return a view of the store; every view reads and writes the same saved values
	 */
	public static FLGoglePlayConsumeSharedPreferences getInstance(Context context) {
		return new FLGoglePlayConsumeSharedPreferences(context);
	}

	/**
	 * @return the saved value, "" when none is saved
	 */
	public String getString(String key) {
		return mStore.getString(key, "");
	}

	public void putString(String key, String value) {
		mStore.edit().putString(key, value).commit();
	}
}
