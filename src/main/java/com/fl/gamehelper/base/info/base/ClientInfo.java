package com.fl.gamehelper.base.info.base;

import java.util.Locale;

/**
 * This client: the SDK edition, its language, the platform and the product.
 */
public class ClientInfo {
	/**
	 * The product this build is; "1151" would show the Sina and QQ logins.
	 */
	public static String DefaultProductId = "1152";
	private static final String EDITION_ID = "1.0";
	private static final String PLATFORM_ID = "2";

	public String getEditionID() {
		return EDITION_ID;
	}

	public String getSoftLanguage() {
		return Locale.getDefault().toString();
	}

	public String getPlatformID() {
		return PLATFORM_ID;
	}

	public String getProductId() {
		return DefaultProductId;
	}
}
