package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 注册帐号: the new account comes back logged in, in the properties section.
 */
public class RegisterResponse extends FlResponseBase {

	public RegisterResponse(DataCollection base) {
		super(base);
	}

	@Override
	protected void fetchData() {
	}
}
