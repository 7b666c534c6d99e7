/*
 * Builds the ucenter/bindaccount request, whose command parameters are the account and password
 * given at construction.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定帐号: the logged-in third-party account gets a name and password and becomes an own account.
 */
public class BindAccountRequest extends FlRequestBase {

	private String mAccount;
	private String mPassword;

	public BindAccountRequest(DataCollection base, String account, String password, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "ucenter/bindaccount";
		this.mAccount = account;
		this.mPassword = password;
	}

	@Override
	protected JSONObject getCommandInfo() {
		// On JSONException this returns null instead of a partly filled object.
		JSONObject params = null;
		try {
			params = new JSONObject();
			// A null value makes put remove the key, so a null account or password is left out of
			// the parameters.
			params.put("account", this.mAccount);
			params.put("password", this.mPassword);
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}
}
