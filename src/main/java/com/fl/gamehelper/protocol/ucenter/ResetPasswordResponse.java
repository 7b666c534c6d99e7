package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 重置密码: the code that was sent gives the account a new password.
 */
public class ResetPasswordResponse extends FlResponseBase {

	public ResetPasswordResponse(DataCollection base) {
		super(base);
	}

	@Override
	protected void fetchData() {
	}
}
