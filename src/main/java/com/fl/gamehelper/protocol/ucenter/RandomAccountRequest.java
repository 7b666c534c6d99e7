package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/**
 * 随机帐号: a free account name and a password that the system offers.
 */
public class RandomAccountRequest extends FlRequestBase {

	public RandomAccountRequest(DataCollection base, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "ucenter/randomaccount";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}
