package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 随机帐号: a free account name and a password that the system offers.
 */
public class RandomAccountResponse extends FlResponseBase {

	private String account = "";
	private String password = "";

	public RandomAccountResponse(DataCollection base) {
		super(base);
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	@Override
	protected void fetchData() {
		account = iRootJsonNode.optString("account");
		password = iRootJsonNode.optString("password");
	}
}
