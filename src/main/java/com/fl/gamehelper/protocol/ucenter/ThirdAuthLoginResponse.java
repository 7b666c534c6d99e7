package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 第三方登录: the account comes back logged in, in the properties section.
 */
public class ThirdAuthLoginResponse extends FlResponseBase {

	public ThirdAuthLoginResponse(DataCollection base) {
		super(base);
	}

	@Override
	protected void fetchData() {
	}
}
