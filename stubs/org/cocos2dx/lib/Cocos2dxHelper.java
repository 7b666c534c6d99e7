/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib.Cocos2dxHelper). The engine is
 * native code that cannot run on this host: this keeps only what the game asks of it, the app's
 * version name and code, read from the package.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Cocos2dxHelper {
	private static PackageInfo sPackageInfo;

	/**
	 * @param context the app, whose package gives the version
	 * @param activity the engine's activity; the engine's own calls would go to it, and none
	 *                 are made here
	 */
	public static void init(Context context, Cocos2dxActivity activity) {
		try {
			sPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getCocos2dxVersionName() {
		return sPackageInfo.versionName;
	}

	public static int getCocos2dxVersionCode() {
		return sPackageInfo.versionCode;
	}
}
