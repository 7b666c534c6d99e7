/*
 * Stand-in for the Adjust attribution SDK's settings (com.adjust.sdk.AdjustConfig), an ad service
 * not served here: it holds the app token and environment for Adjust's log.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
	final String mAppToken;
	final String mEnvironment;

	public AdjustConfig(Context context, String appToken, String environment) {
		mAppToken = appToken;
		mEnvironment = environment;
	}
}
