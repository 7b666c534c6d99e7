/*
 * Builds the ucenter/checklinkcode request, which carries the address and the code given at
 * construction as its command parameters.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号安全设置: the code that was sent links its e-mail or phone to the logged-in account.
 */
public class CheckLinkCodeRequest extends FlRequestBase {

	private String mAddress;
	private String mCode;

	public CheckLinkCodeRequest(DataCollection base, String address, String code, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "ucenter/checklinkcode";
		this.mAddress = address;
		this.mCode = code;
	}

	@Override
	protected JSONObject getCommandInfo() {
		// On JSONException this returns null instead of a partly filled object.
		JSONObject params = null;
		try {
			params = new JSONObject();
			// A null value makes put remove the key, so a null address or code is left out.
			params.put("address", this.mAddress);
			params.put("code", this.mCode);
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}
}
