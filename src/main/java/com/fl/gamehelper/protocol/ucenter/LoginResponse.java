package com.fl.gamehelper.protocol.ucenter;

import android.content.Context;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.base.PropertiesInfo;

/**
 * 帐号登录: the account comes back in the properties section, its nickname beside it.
 */
public class LoginResponse extends FlResponseBase {

	private String nickname = "";

	public LoginResponse(DataCollection base) {
		super(base);
	}

	@Override
	protected void fetchData() {
		nickname = iRootJsonNode.optString("nickname");
	}

	/**
	 * Saves the nickname of the account that logged in, by its uuid.
	 */
	public void saveNickName() {
		iDataSource.Context().getSharedPreferences(PropertiesInfo.STORE, Context.MODE_PRIVATE).edit()
				.putString("nickname." + iDataSource.getPropertiesInfo().uuid, nickname).commit();
	}
}
