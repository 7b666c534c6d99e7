/*
 * Builds the ucenter/resetpassword command from three values fixed at construction: the account,
 * the code that was sent for it and the new password. getCommandInfo rebuilds the JSON from them
 * on every call.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码: the code that was sent gives the account a new password.
 */
public class ResetPasswordRequest extends FlRequestBase {

	private String mAccount;
	private String mCode;
	private String mPassword;

	public ResetPasswordRequest(DataCollection base, String account, String code, String password, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "ucenter/resetpassword";
		this.mAccount = account;
		this.mCode = code;
		this.mPassword = password;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject params = null;
		try {
			// A null value leaves its key out, because org.json removes keys put with null. On a
			// JSONException the caller gets null, not a partial object.
			params = new JSONObject();
			params.put("account", this.mAccount);
			params.put("code", this.mCode);
			params.put("password", this.mPassword);
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}
}
