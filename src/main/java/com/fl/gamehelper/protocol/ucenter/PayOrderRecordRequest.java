/*
 * Builds the pay/orderrecord command, which records the game's order before it is paid. The
 * constructor only sets the action, and initData supplies the four values afterwards. initData
 * must therefore run before getCommandInfo, and the amount goes out as the string it was given.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录订单: the game's order before it is paid; the server answers with its own order id.
 */
public class PayOrderRecordRequest extends FlRequestBase {

	private String mCporderid;
	private String mMerpriv;
	private String mAmount;
	private String mChannel;

	public PayOrderRecordRequest(DataCollection base, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "pay/orderrecord";
	}

	/**
	 * Values are stored as given, with no checks, and each call replaces all four. A null value is
	 * left out of the JSON, because org.json removes a key put with null.
	 */
	public void initData(String cporderid, String merpriv, String amount, String channel) {
		this.mCporderid = cporderid;
		this.mMerpriv = merpriv;
		this.mAmount = amount;
		this.mChannel = channel;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("cporderid", this.mCporderid);
			params.put("merpriv", this.mMerpriv);
			params.put("amount", this.mAmount);
			params.put("channel", this.mChannel);
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}
}
