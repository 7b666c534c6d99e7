package com.fl_standard.kit.protocolbase;

/**
 * A request that got no reply: the tips to show.
 */
public class ResponseErrorInfo {
	public String mErrorTips;
}
