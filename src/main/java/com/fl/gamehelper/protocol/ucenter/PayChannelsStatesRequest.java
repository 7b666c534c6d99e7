/*
 * Request for payment channel status: the constructor sets the action "pay/channelstatus" and
 * keeps the channel ids as given.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取渠道状态
 */
public class PayChannelsStatesRequest extends FlRequestBase {
	
	private String mChannels;
	
	public PayChannelsStatesRequest(DataCollection base, String channels , GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "pay/channelstatus";
		this.mChannels = channels;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("channelids", this.mChannels);

		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException leaves no command object at all rather than a partly built one.
			params = null;
		}
		return params;
	}
}
