/*
 * Reads the platform order id from the reply's root JSON when the base response calls fetchData;
 * getFlorderid returns it.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * 记录订单: the platform order id.
 */
public class PayOrderRecordResponse extends FlResponseBase {

	private String florderid = "";

	public PayOrderRecordResponse(DataCollection base) {
		super(base);
	}

	public String getFlorderid() {
		return florderid;
	}

	@Override
	protected void fetchData() {
		// optString falls back to "" when the key is missing, so florderid is then "", as it was
		// before parsing.
		florderid = iRootJsonNode.optString("florderid");
	}
}
