/*
 * Builds the ucenter/changepassword request, which carries the old and the new password given at
 * construction as its command parameters.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码: the logged-in account gets a new password when the old one is right.
 */
public class ChangePasswordRequest extends FlRequestBase {

	private String mOldPassword;
	private String mNewPassword;

	public ChangePasswordRequest(DataCollection base, String oldPassword, String newPassword, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "ucenter/changepassword";
		this.mOldPassword = oldPassword;
		this.mNewPassword = newPassword;
	}

	@Override
	protected JSONObject getCommandInfo() {
		// On JSONException this returns null instead of a partly filled object.
		JSONObject params = null;
		try {
			params = new JSONObject();
			// A null value makes put remove the key, so a null password is left out of the
			// parameters.
			params.put("oldPassword", this.mOldPassword);
			params.put("newPassword", this.mNewPassword);
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}
}
