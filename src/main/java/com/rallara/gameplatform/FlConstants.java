package com.rallara.gameplatform;

/**
 * App ID and App secret Facebook is obtained from the developer
 */
public class FlConstants
{
	public static String FbCallBackUrl = null;// 授权后跳转的地址,请在facebook开发者
												// 在Android +平台中设置
	public static String FbAppId = null;
	public static String FbAppSecret = null;
	public static String FbAppToken = null;

	public static String GGAppId = null;//请登记测试
	public static String GGAppSecret = null;
	public static String GGCallBackUrl = null;
}
