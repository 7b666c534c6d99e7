package com.fl.gamehelper.base.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Makes the GameInfo from the manifest's meta-data FL_APPID, FL_APPKEY and FL_COOPID and the
 * app's version name, or from the strings an AIR game passes.
 */
public class MetaData {
	private final Context mContext;

	public MetaData(Context context) {
		mContext = context;
	}

	public GameInfo createGameInfo() {
		try {
			PackageManager pm = mContext.getPackageManager();
			String packageName = mContext.getPackageName();
			Bundle meta = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
			return new GameInfo(String.valueOf(meta.get("FL_APPID")),
					String.valueOf(meta.get("FL_APPKEY")),
					String.valueOf(meta.get("FL_COOPID")),
					pm.getPackageInfo(packageName, 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @param args app id, app key, coop id and game version
	 */
	public GameInfo createGameInfo(String[] args) {
		return new GameInfo(args[0], args[1], args[2], args[3]);
	}
}
