package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 设备激活: the uid comes in the service section, which the base class saves.
 */
public class ActiveUserResponse extends FlResponseBase {

	public ActiveUserResponse(DataCollection base) {
		super(base);
	}

	@Override
	protected void fetchData() {
	}
}
