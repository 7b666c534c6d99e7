/*
 * Holds the app id, app key, coop id and game version, fixed at construction and exposed only
 * through getters. It is serializable, with the serial version fixed at 1.
 */
package com.fl.gamehelper.base.info;

import java.io.Serializable;

/**
 * The game as the platform knows it.
 */
public class GameInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String mAppId;
	private final String mAppKey;
	private final String mCoopId;
	private final String mGameVersion;

	public GameInfo(String appId, String appKey, String coopId, String gameVersion) {
		mAppId = appId;
		mAppKey = appKey;
		mCoopId = coopId;
		mGameVersion = gameVersion;
	}

	public String getmAppId() {
		return mAppId;
	}

	public String getmAppKey() {
		return mAppKey;
	}

	public String getmCoopId() {
		return mCoopId;
	}

	public String getmGameVersion() {
		return mGameVersion;
	}
}
