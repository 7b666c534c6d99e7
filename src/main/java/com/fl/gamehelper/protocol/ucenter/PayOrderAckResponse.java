package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 确认订单: the server has marked the order paid.
 */
public class PayOrderAckResponse extends FlResponseBase {

	public PayOrderAckResponse(DataCollection base) {
		super(base);
	}

	@Override
	protected void fetchData() {
	}
}
