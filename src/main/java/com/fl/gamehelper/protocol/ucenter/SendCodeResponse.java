package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 找回密码: sends a code to the e-mail or phone bound to the account.
 */
public class SendCodeResponse extends FlResponseBase {

	public SendCodeResponse(DataCollection base) {
		super(base);
	}

	@Override
	protected void fetchData() {
	}
}
