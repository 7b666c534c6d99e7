/*
 * Stand-in for the Adbert return tracking SDK (com.adbert.openreturn.Adbert), an ad service not
 * served here. It only logs the app's open.
 */
package com.adbert.openreturn;

import android.content.Context;
import android.util.Log;

public class Adbert {
	public static void openReturn(Context context, String appId, String appKey) {
		Log.i("Adbert", "open return: app " + appId);
	}
}
