package com.fl.gamehelper.protocol.ucenter;

/**
 * One account that logged in on this device.
 */
public class AccountRecord {
	private final String mShowName;

	public AccountRecord(String showName) {
		mShowName = showName;
	}

	/**
	 * @return the name the account list shows
	 */
	public String getmShowName() {
		return mShowName;
	}
}
