/*
 * Each call reads the saved account fresh from storage, and no instance or cache is kept.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;

import com.fl.gamehelper.base.info.base.PropertiesInfo;

/**
 * The saved account.
 */
public final class UserData {

	private UserData() {
	}

	public static PropertiesInfo getPropertiesInfo(Context context) {
		return new PropertiesInfo(context);
	}
}
