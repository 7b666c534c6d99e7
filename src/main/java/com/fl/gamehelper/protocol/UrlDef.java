/*
 * Builds the SDK's endpoint strings once, when the class is first loaded. The game and pay portals
 * come from VersionType's SDK type and test flag, the protocol page comes from
 * UiStringValues.LANGUAGECODE, and the rest are fixed. Later changes to those settings are not
 * seen by the stored fields.
 */
package com.fl.gamehelper.protocol;

import com.rallara.gameplatform.VersionType;
import com.rallara.gameplatform.popwindow.UiStringValues;

public class UrlDef {

	 public static final String RALLARA_TOOLBAR_CONTENT_URL = "http://page.platform.example/gamesdk_page/sdktool/main.html";

	/**
	 * @return 游戏接口url
	 */
	private static String getUrl() {
		String retValue = "";
		
		// Any SDK type other than "TW" keeps this production portal; only "TW" with test mode on
		// switches to the test host.
		retValue = "https://app.tw.platform.example/gamesdk/portal01";
		if (VersionType.SDKTYPE.equals("TW")) {
			if (VersionType.getInstance().ISTESTMODE) {
				retValue = "https://app-test.tw.platform.example/gamesdk/portal01";
			} else {
				retValue = "https://app.tw.platform.example/gamesdk/portal01";
			}
		}

		return retValue;
	}

	/**
	 * @return 界面测试接口url
	 */
	public static String GMAE_TEST_URL = getUrl();

	/**
	 * Static fields initialize in textual order, so GMAE_TEST_URL must stay declared above this
	 * line or this copy would be null.
	 */
	public static final String UCENTER_TEST_URL = GMAE_TEST_URL;

	/**
	 * @return 支付接口url
	 */
	private static String getPayUrl() {
		String retValue = "";
		
		// Same selection as getUrl, applied to the pay portal.
		retValue = "https://app.tw.platform.example/gamepay/portal01";
		if (VersionType.SDKTYPE.equals("TW")) {
			if (VersionType.getInstance().ISTESTMODE) {
				retValue = "https://app-test.tw.platform.example/gamepay/portal01";
			} else {
				retValue = "https://app.tw.platform.example/gamepay/portal01";
			}
		}
		return retValue;
	}

	/**
	 * @return 支付接口url
	 */
	public static String GMAE_PAY_URL = getPayUrl();

	/**
	 * @return 支付方式列表页面 url
	 */
	public final static String PAY_WAP_URL = "https://pay.platform.example/wap/gateway/trade/";

	/**
	 * @return 协议 url
	 */
	public final static String RALLARA_GAMERULPROTOCAL_URL = "http://app.tw.platform.example/mofun_game_rolues.html";

	/**
	 * @return 声明 url
	 */
	public final static String RALLARA_SECRETPROTOCAL_URL = "http://app.tw.platform.example/secretprotocol.html";

	public final static String RALLARA_PROTOCAL_URL = getProtcalUrl();

	private static String getProtcalUrl() {
		String url = "http://wap.platform.example/wap/agreement/index.jsp";
		// Only codes 852 and 82 pick a regional page; any other code keeps the default agreement
		// page.
		switch (UiStringValues.LANGUAGECODE) {
		case 852:
			url = "http://app.tw.platform.example/protocol.html";
			break;
		case 82:
			url = "http://app.ko.platform.example/protocol.html";
			break;
		}
		return url;
	}

}
