/*
 * Builds the ucenter/findaccount request, whose single command parameter is the address given at
 * construction.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回帐号: sends the names of the accounts bound to an e-mail or phone there.
 */
public class FindAccountRequest extends FlRequestBase {

	private String mAddress;

	public FindAccountRequest(DataCollection base, String address, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "ucenter/findaccount";
		this.mAddress = address;
	}

	@Override
	protected JSONObject getCommandInfo() {
		// On JSONException this returns null instead of an empty object.
		JSONObject params = null;
		try {
			params = new JSONObject();
			// A null address makes put remove the key, which leaves an empty parameter object.
			params.put("address", this.mAddress);
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}
}
