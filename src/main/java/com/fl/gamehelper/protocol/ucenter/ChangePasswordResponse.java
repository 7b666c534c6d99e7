package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 修改密码: the logged-in account gets a new password when the old one is right.
 */
public class ChangePasswordResponse extends FlResponseBase {

	public ChangePasswordResponse(DataCollection base) {
		super(base);
	}

	@Override
	protected void fetchData() {
	}
}
