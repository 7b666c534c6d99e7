/*
 * Builds the ucenter/thirdauthlogin command from a third-party profile. The constructor keeps
 * seven strings, and getCommandInfo copies each of them into the JSON under its own key.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录: the source (a third-party id) and the account's unique identifier there log in, making
 * the account the first time.
 */
public class ThirdAuthLoginRequest extends FlRequestBase {

	private String mCity;
	private String mGender;
	private String mProfileImage;
	private String mProvince;
	private String mScreenName;
	private String mSourceId;
	private String mUniqueIdentify;

	/**
	 * All seven parameters are Strings in a fixed order, so swapping two of them still compiles.
	 * Pass them as city, gender, profileImage, province, screenName, sourceId, uniqueIdentify.
	 */
	public ThirdAuthLoginRequest(DataCollection base, String city, String gender, String profileImage,
			String province, String screenName, String sourceId, String uniqueIdentify, GameInfo gameInfo) {
		super(base, gameInfo);
		this.mAction = "ucenter/thirdauthlogin";
		this.mCity = city;
		this.mGender = gender;
		this.mProfileImage = profileImage;
		this.mProvince = province;
		this.mScreenName = screenName;
		this.mSourceId = sourceId;
		this.mUniqueIdentify = uniqueIdentify;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("city", this.mCity);
			params.put("gender", this.mGender);
			params.put("profileImage", this.mProfileImage);
			params.put("province", this.mProvince);
			params.put("screenName", this.mScreenName);
			// This key is spelled sourceid, all lower case, unlike the camelCase keys around it.
			// Keep that spelling, because it is the name that goes into the JSON.
			params.put("sourceid", this.mSourceId);
			params.put("uniqueIdentify", this.mUniqueIdentify);
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}
}
