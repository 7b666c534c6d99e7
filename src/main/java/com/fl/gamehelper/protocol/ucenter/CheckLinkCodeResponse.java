package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 帐号安全设置: the code that was sent links its e-mail or phone to the logged-in account.
 */
public class CheckLinkCodeResponse extends FlResponseBase {

	public CheckLinkCodeResponse(DataCollection base) {
		super(base);
	}

	@Override
	protected void fetchData() {
	}
}
