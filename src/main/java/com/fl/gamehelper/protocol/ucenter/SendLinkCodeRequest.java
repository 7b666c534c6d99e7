/*
 * Builds the ucenter/sendlinkcode command. Its only parameter is the address, fixed at
 * construction; unlike SendCodeRequest, it names no account.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号安全设置: sends a code to the e-mail or phone to link to the logged-in account.
 */
public class SendLinkCodeRequest extends FlRequestBase {

	private String mAddress;

	public SendLinkCodeRequest(DataCollection base, String address, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "ucenter/sendlinkcode";
		this.mAddress = address;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			// A null address leaves the object empty, because org.json removes a key put with
			// null.
			params.put("address", this.mAddress);
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}
}
