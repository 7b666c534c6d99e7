package com.rallara.gameplatform.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the billing service lists them (one JSON object of "DETAILS_LIST").
 */
public class SkuDetails {
	private final String mSku;
	private final String mPrice;
	private final String mCurrencyCode;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		mSku = o.optString("productId");
		mPrice = o.optString("price");
		mCurrencyCode = o.optString("price_currency_code");
	}

	public String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getCurrencyCode() {
		return mCurrencyCode;
	}
}
