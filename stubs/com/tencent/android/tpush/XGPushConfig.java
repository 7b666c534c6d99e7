/*
 * Stand-in for Tencent XG push's settings (com.tencent.android.tpush.XGPushConfig). The push
 * service is not served here: this keeps the settings for XGPushManager.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	static boolean sDebug;
	static String sGameServer;

	/**
	 * When on, XGPushManager logs what it does.
	 */
	public static void enableDebug(Context context, boolean debug) {
		sDebug = debug;
	}

	public static void setGameServer(Context context, String gameServer) {
		sGameServer = gameServer;
	}
}
