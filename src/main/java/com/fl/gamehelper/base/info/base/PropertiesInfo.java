/*
 * Mirrors nine account strings held in one SharedPreferences file. The constructor loads each
 * string with "" as the default, and save writes all nine back in one commit.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved account, as the server last described it.
 */
public class PropertiesInfo {
	/**
	 * Public so that AccountInfo can read its nickname keys from this same file.
	 */
	public static final String STORE = "fl_properties";
	public String accountBound;
	public String accountType;
	public String isChecked;
	public String sourceid;
	public String stauts;
	public String username;
	public String uuid;
	public String sign;
	public String timestamp;

	public PropertiesInfo(Context context) {
		// Every key missing from storage becomes "", so no field is null right after construction.
		SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
		accountBound = store.getString("accountBound", "");
		accountType = store.getString("accountType", "");
		isChecked = store.getString("isChecked", "");
		sourceid = store.getString("sourceid", "");
		stauts = store.getString("stauts", "");
		username = store.getString("username", "");
		uuid = store.getString("uuid", "");
		sign = store.getString("sign", "");
		timestamp = store.getString("timestamp", "");
	}

	public void save(Context context) {
		// commit writes synchronously. A field set to null is removed by putString rather than
		// stored, so the next load reads it back as "".
		context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit()
				.putString("accountBound", accountBound)
				.putString("accountType", accountType)
				.putString("isChecked", isChecked)
				.putString("sourceid", sourceid)
				.putString("stauts", stauts)
				.putString("username", username)
				.putString("uuid", uuid)
				.putString("sign", sign)
				.putString("timestamp", timestamp)
				.commit();
	}
}
