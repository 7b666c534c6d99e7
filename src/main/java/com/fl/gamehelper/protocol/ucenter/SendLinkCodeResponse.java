package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 帐号安全设置: sends a code to the e-mail or phone to link to the logged-in account.
 */
public class SendLinkCodeResponse extends FlResponseBase {

	public SendLinkCodeResponse(DataCollection base) {
		super(base);
	}

	@Override
	protected void fetchData() {
	}
}
