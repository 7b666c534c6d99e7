package com.fl.gamehelper.base.info;

import android.content.Context;

/**
 * A Google Play order kept to be acknowledged again at the next login.
 */
public class GgooglePlaySharedPreferences extends PaySendCehckSharedPreferences {

	private GgooglePlaySharedPreferences(Context context) {
		super(context, "fl_googleplay");
	}

	public static GgooglePlaySharedPreferences getInstance(Context context) {
		return new GgooglePlaySharedPreferences(context);
	}
}
