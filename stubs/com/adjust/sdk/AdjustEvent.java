/*
 * Stand-in for the Adjust attribution SDK's event (com.adjust.sdk.AdjustEvent), an ad service not
 * served here: it holds the event token, revenue and currency for Adjust's log.
 */
package com.adjust.sdk;

public class AdjustEvent {
	final String mEventToken;
	double mRevenue;
	String mCurrency;

	public AdjustEvent(String eventToken) {
		mEventToken = eventToken;
	}

	public void setRevenue(double revenue, String currency) {
		mRevenue = revenue;
		mCurrency = currency;
	}
}
