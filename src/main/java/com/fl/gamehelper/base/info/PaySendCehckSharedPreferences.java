package com.fl.gamehelper.base.info;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The paid order still to be acknowledged to the server.
 */
public class PaySendCehckSharedPreferences {
	private final SharedPreferences mStore;

	protected PaySendCehckSharedPreferences(Context context, String store) {
		mStore = context.getSharedPreferences(store, Context.MODE_PRIVATE);
	}

	public static PaySendCehckSharedPreferences getInstance(Context context) {
		return new PaySendCehckSharedPreferences(context, "fl_pay_send_check");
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

	public void clear() {
		mStore.edit().clear().commit();
	}
}
