package com.fl.gamehelper.ui.third.sina;

import android.content.Context;

/**
 * The unique identifier of the third-party account that logged in last.
 */
public final class SinaTokenKeeper {
	private static final String STORE = "fl_third";
	private static final String ACCOUNTID = "accountid";

	private SinaTokenKeeper() {
	}

	public static void keepAccountId(Context context, String accountId) {
		context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putString(ACCOUNTID, accountId).commit();
	}

	/**
	 * @return the identifier, "" when none is kept
	 */
	public static String readAccountId(Context context) {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(ACCOUNTID, "");
	}
}
