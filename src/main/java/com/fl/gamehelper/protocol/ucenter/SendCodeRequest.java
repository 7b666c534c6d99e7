/*
 * Builds the ucenter/sendcode command from the account and the address the code should go to. Both
 * are fixed at construction, and getCommandInfo builds a new object from them on each call.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码: sends a code to the e-mail or phone bound to the account.
 */
public class SendCodeRequest extends FlRequestBase {

	private String mAccount;
	private String mAddress;

	public SendCodeRequest(DataCollection base, String account, String address, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "ucenter/sendcode";
		this.mAccount = account;
		this.mAddress = address;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("account", this.mAccount);
			// Both values go out as given. This class does not check the address against the
			// account or its format.
			params.put("address", this.mAddress);
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}
}
