/*
 * Builds the pay/orderack command, which confirms that an order has been paid. The constructor
 * only fixes the action, so initData must run before getCommandInfo. Otherwise all three values
 * are null, and since org.json drops null values, the returned object is empty.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单: a recorded order has been paid, with the payment's own order id and price.
 */
public class PayOrderAckRequest extends FlRequestBase {

	private String mFlorderid;
	private String mOrderid;
	private String mPrice;

	public PayOrderAckRequest(DataCollection base, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "pay/orderack";
	}

	/**
	 * Can be called again before the next getCommandInfo; it replaces all three values at once,
	 * and no value is checked.
	 */
	public void initData(String florderid, String orderid, String price) {
		this.mFlorderid = florderid;
		this.mOrderid = orderid;
		this.mPrice = price;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("florderid", this.mFlorderid);
			params.put("orderid", this.mOrderid);
			params.put("price", this.mPrice);
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}
}
