package com.fl.gamehelper.ui.util;

import android.content.Context;

/**
 * The passwords of the accounts that logged in on this device, by account name.
 */
public final class PreferenceUtil {
	private static final String STORE = "fl_password";

	private PreferenceUtil() {
	}

	/**
	 * @return the account's password, "" when none is saved
	 */
	public static String getPwd(Context context, String account) {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(account, "");
	}

	public static void savePwd(Context context, String account, String pwd) {
		context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putString(account, pwd).commit();
	}
}
