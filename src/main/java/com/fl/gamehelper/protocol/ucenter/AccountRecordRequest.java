package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/**
 * 帐号记录: the accounts that logged in on this device (its uid), most recent first.
 */
public class AccountRecordRequest extends FlRequestBase {

	public AccountRecordRequest(DataCollection base, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "ucenter/accountrecord";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}
