package com.evrerio.ats;

import android.content.Context;

/**
 * Remembers whether the conversion (the first tracking of this install) has been reported.
 */
public final class StorageSharedPreference {
	private static final String NAME = "vpon_ats";
	private static final String REPORTED = "conversion_reported";

	private StorageSharedPreference() {
	}

	/**
	 * True while the conversion is still to be reported.
	 */
	public static boolean b(Context context) {
		return !context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(REPORTED, false);
	}

	/**
	 * Marks the conversion reported.
	 */
	public static void a(Context context) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(REPORTED, true).apply();
	}
}
