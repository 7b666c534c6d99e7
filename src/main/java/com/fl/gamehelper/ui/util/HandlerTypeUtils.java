/*
 * Holds int codes naming UI message kinds: load results, toasts, countdowns, webview, account
 * binding, payment, login, logout and Facebook login outcomes. Most run upward from 2000, with -1
 * and 0 for load error and empty data and 20031 for the toast shown at the top. Each value must
 * stay unique, since two equal constants cannot both be case labels in one switch.
 */
package com.fl.gamehelper.ui.util;

public final class HandlerTypeUtils {

	/**
	 * 数据加载出错
	 */
	public static final int HANDLER_TYPE_LOAD_DATA_ERROR = -1;
	/**
	 * 数据加载为空
	 */
	public static final int HANDLER_TYPE_LOAD_DATA_NULL = 0;
	/**
	 * 一张数据加载成功
	 */
	public static final int HANDLER_TYPE_LOAD_STEP_OVER = 2000;

	public static final int HANDLER_TYPE_LOAD_NEXT_OVER = 2001;

	/**
	 * 全部图片加载完毕
	 */
	public static final int HANDLER_TYPE_LOAD_ALL_OVER = 2002;

	/**
	 * 弹出toast提示信息
	 */
	public static final int HANDLER_TYPE_TOAST_TIPS = 2003;

	/**
	 * 在顶部弹出toast提示信息
	 */
	public static final int HANDLER_TYPE_TOAST_TIPS_AT_TOP = 20031;

	/**
	 * 倒计时运行中
	 */
	public static final int HANDLER_TYPE_COUNT_DOWN_RUNNING = 2004;

	/**
	 * 倒计时结束
	 */
	public static final int HANDLER_TYPE_COUNT_DOWN_END = 2005;

	/**
	 * 角色姓名列表加载完成
	 */
	public static final int HANDLER_TYPE_LOAD_NAMES_OVER = 2006;

	/**
	 * 数据加载完成
	 */
	public static final int HANDLER_TYPE_LOAD_INITAILIZE_OVER = 2007;

	/**
	 * 加载WEBVIEW RUL
	 */
	public static final int HANDLER_TYPE_LOAD_WEBVIEW = 2008;
	
	/**
	 * 绑定账号
	 */
	public static final int HANDLER_TYPE_LOAD_BANDACCOUNT_OVER = 2009;
	
	/**
	 * 绑定账号失败
	 */
	public static final int HANDLER_TYPE_LOAD_BANDACCOUNT_FAIL = 2010;

	/**
	 * 加载WEBVIEW失败
	 */
	public static final int HANDLER_TYPE_LOAD_WEBVIEW_ERROR = 2011;
	
	/**
	 * 加载WEBVIEW成功
	 */
	public static final int HANDLER_TYPE_LOAD_WEBVIEW_SUCCESS = 2012;
	
	public static final int HANDLER_TYPE_LOAD_WEBVIEW_IMAGE = 2013;
	
	public static final int HANDLER_TYPE_LOAD_ACTIVE_OVER = 2014;

	
	public static final int HANDLER_TYPE_PAY_ORDER_OVER = 2015;
	
	public static final int HANDLER_TYPE_NET_ERROR = 2016;//网络有问题
	
	public static final int HANDLER_TYPE_LOAD_RM_OVER = 2017;//读取资源成功
	
	public static final int HANDLER_UPDATE_UI = 2018;//更新UI
	
	public static final int HANDLER_LOGIN_SUCCESS = 2019;//登录获取用户信息成功
	
	public static final int HANDLER_AUTOLOGIN_FAILLED = 2020;//自动登录失败
	
	public static final int HANDLER_LOGOUT_SUCCESS = 2021;//登出成功
	
	/**
	 * No constant takes 2022; numbering resumes here at 2023.
	 */
	public static final int HANDLER_TYPE_INIT = 2023;//初始化
	
	public static final int HANDLER_TYPE_LOGIN = 2024;//登录
	
	/**
	 * Carries the same trailing comment as HANDLER_TYPE_LOGIN but has its own value, 2025, so a
	 * check for one never matches the other.
	 */
	public static final int HANDLER_TYPE_LOGINEX = 2025;//登录

	public static final int HANDLER_POPALERTDIA = 2026;//弹出提示框

	/**
	 * Facebook login outcomes use 2027 to 2032 across differently named constants. Success,
	 * failure and cancel each have two distinct codes, so a receiver that matches only one code of
	 * a pair misses the other.
	 */
	public static final int HANDLER_THIRD_FaceBookLOGINSUCCESS = 2027;
	public static final int HANDLER_THIRD_FaceBookLOGINFAILED = 2028;
	public static final int HANDLER_FaceBookLoginFailed = 2029;

	public static final int HANDLER_FACEBOOKLOGINCANCEL = 2030;
	public static final int HANDLER_THIRD_FaceBookLOGINCANCEL = 2031;
	public static final int HANDLER_FaceBookLoginSuccess = 2032;
}
