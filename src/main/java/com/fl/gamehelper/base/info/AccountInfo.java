/*
 * Reads the saved account once, at construction. It takes the PropertiesInfo fields, a nickname
 * from the same preferences file, the login status as text and the third-party account id. The
 * values form a snapshot, so a change needs a new AccountInfo.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;

import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.rallara.gameplatform.popwindow.UiPublicFunctions;

/**
 * The saved account as the game sees it.
 */
public class AccountInfo {
	private final PropertiesInfo mProperties;
	private final String mFlnickname;
	private final String mLoginStatus;
	private final String mUniqueid;

	public AccountInfo(Context context) {
		mProperties = new PropertiesInfo(context);
		// The key is "nickname." plus the uuid: uuid "u1" reads "nickname.u1", and an empty uuid
		// reads "nickname.". A missing key gives "".
		mFlnickname = context.getSharedPreferences(PropertiesInfo.STORE, Context.MODE_PRIVATE).getString("nickname." + mProperties.uuid, "");
		// Whatever getLoginStatus returns is kept as text through String.valueOf.
		mLoginStatus = String.valueOf(UiPublicFunctions.getLoginStatus(context));
		mUniqueid = SinaTokenKeeper.readAccountId(context);
	}

	public String getUuid() {
		return mProperties.uuid;
	}

	public String getFlnickname() {
		return mFlnickname;
	}

	public String getLoginStatus() {
		return mLoginStatus;
	}

	public String getSign() {
		return mProperties.sign;
	}

	public String getSourceid() {
		return mProperties.sourceid;
	}

	public String getTimestamp() {
		return mProperties.timestamp;
	}

	public String getUniqueid() {
		return mUniqueid;
	}
}
