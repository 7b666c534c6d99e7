package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the server gave this device: its uid, when it was activated and the resource time.
 */
public class ServiceInfo {
	private static final String STORE = "fl_service";
	public String resourceUpdateTime = "";
	public String activeTime = "";
	public String uid = "";

	/**
	 * @return the device's uid, "" before activation
	 */
	public static String getUid(Context context) {
		return store(context).getString("uid", "");
	}

	public void ReloadServiceInfo(Context context) {
		SharedPreferences store = store(context);
		resourceUpdateTime = store.getString("resourceUpdateTime", "");
		activeTime = store.getString("activeTime", "");
		uid = store.getString("uid", "");
	}

	public void writeServiseInfo(Context context) {
		store(context).edit()
				.putString("resourceUpdateTime", resourceUpdateTime)
				.putString("activeTime", activeTime)
				.putString("uid", uid)
				.commit();
	}

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}
}
