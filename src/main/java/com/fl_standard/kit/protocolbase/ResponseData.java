package com.fl_standard.kit.protocolbase;

import com.rallara.gameplatform.popwindow.UiStringValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reply of the platform server. code stays non-zero and tips general until a reply is parsed.
 */
public abstract class ResponseData {
	public String command;
	public int code = -1;
	public String tips = UiStringValues.PUBLIC_UNKNOWERROR[UiStringValues.LANGUAGEINDEX];
	// the last reply as it came from the server
	protected byte[] mCacheData;

	public abstract byte[] decode(byte[] aSecretData);

	public abstract void parse(byte[] aData);

	/**
	 * @return the reply as JSON, or null when it is missing or not JSON
	 */
	protected JSONObject initJsonObject(byte[] aData) {
		if (aData == null) {
			return null;
		}
		try {
			return new JSONObject(new String(aData, "UTF-8"));
		} catch (JSONException e) {
			return null;
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}

	protected void storeCache(byte[] aData) {
		mCacheData = aData;
	}
}
