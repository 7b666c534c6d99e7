/*
 * Stand-in for Tencent XG push's local message (com.tencent.android.tpush.XGLocalMessage). The
 * push service is not served here: this holds what the game sets, and XGPushManager turns it
 * into an alarm.
 */
package com.tencent.android.tpush;

public class XGLocalMessage {
	String mTitle;
	String mContent;
	/** yyyyMMdd */
	String mDate;
	String mHour;
	String mMin;
	/** 1 opens mActivity */
	int mActionType;
	String mActivity;

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public void setDate(String date) {
		mDate = date;
	}

	public void setHour(String hour) {
		mHour = hour;
	}

	public void setMin(String min) {
		mMin = min;
	}

	public void setAction_type(int actionType) {
		mActionType = actionType;
	}

	public void setActivity(String activity) {
		mActivity = activity;
	}
}
