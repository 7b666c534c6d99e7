package com.rallara.gameplatform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Keeps the game's activity in the orientation the game asks for.
 */
public final class ScreenManager {

	private ScreenManager() {
	}

	public static void flSetScreenOrientation(Context context, boolean isLand) {
		if (context instanceof Activity) {
			((Activity) context).setRequestedOrientation(isLand
					? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}
}
