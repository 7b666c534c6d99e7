package com.fl.gamehelper.ui.util;

import android.content.Context;
import android.content.Intent;

/**
 * The SDK's broadcasts to the game.
 */
public final class BroadcastUtil {
	public static final String ACTION_LOGIN_CANCEL = "com.rallara.gameplatform.FLLoginCancel";

	private BroadcastUtil() {
	}

	/**
	 * Tells the game that the player gave up logging in.
	 */
	public static void sendLoginCancelBroadcast(Context context) {
		context.sendBroadcast(new Intent(ACTION_LOGIN_CANCEL));
	}
}
