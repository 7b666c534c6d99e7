/*
 * Takes a snapshot of the saved account's user name and numeric source type, built only through
 * getUserInfo from a freshly read PropertiesInfo.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;
import android.text.TextUtils;

import com.fl.gamehelper.base.info.base.PropertiesInfo;

/**
 * The saved account's name and where it comes from (its source type).
 */
public class UserInfo {
	private final String mUserName;
	private final int mSourceType;

	private UserInfo(PropertiesInfo properties) {
		mUserName = properties.username;
		// An empty sourceid gives 0 and "3" gives 3. Text that is not a number throws
		// NumberFormatException.
		mSourceType = TextUtils.isEmpty(properties.sourceid) ? 0 : Integer.parseInt(properties.sourceid);
	}

	public static UserInfo getUserInfo(Context context) {
		return new UserInfo(new PropertiesInfo(context));
	}

	public String getmUserName() {
		return mUserName;
	}

	public int getmSourceType() {
		return mSourceType;
	}
}
