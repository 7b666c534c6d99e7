/*
 * Reads the reply to the channel status request: fetchData copies the "records" array from the
 * root JSON node. getRecords returns null when that key is absent or is not an array.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取渠道状态
 */
public class PayChannelsStatesResponse extends FlResponseBase {
	
	private JSONArray records;
	
	public PayChannelsStatesResponse(DataCollection base) {
		super(base);
	}

	public JSONArray getRecords() {
		return records;
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("records")) {
				records = iRootJsonNode.getJSONArray("records");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
