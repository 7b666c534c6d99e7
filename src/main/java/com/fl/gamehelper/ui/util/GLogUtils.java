package com.fl.gamehelper.ui.util;

import android.util.Log;

import com.rallara.gameplatform.VersionType;

/**
 * The SDK's debug log, written only in a debug build.
 */
public final class GLogUtils {

	private GLogUtils() {
	}

	public static void d(String tag, String msg) {
		if (VersionType.ISDEBUG) {
			Log.d(tag, msg);
		}
	}
}
