package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 找回帐号: sends the names of the accounts bound to an e-mail or phone there.
 */
public class FindAccountResponse extends FlResponseBase {

	public FindAccountResponse(DataCollection base) {
		super(base);
	}

	@Override
	protected void fetchData() {
	}
}
