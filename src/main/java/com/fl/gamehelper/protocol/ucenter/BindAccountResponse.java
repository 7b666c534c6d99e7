package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 绑定帐号: the logged-in third-party account gets a name and password and becomes an own account.
 */
public class BindAccountResponse extends FlResponseBase {

	public BindAccountResponse(DataCollection base) {
		super(base);
	}

	@Override
	protected void fetchData() {
	}
}
