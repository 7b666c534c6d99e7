package com.rallara.gameplatform.listener;

/**
 * Told what the player did in the account windows.
 */
public interface FLOnAccountManagerListener {
	/**
	 * A setting of the account was saved.
	 */
	void OnSettingComplete();

	void OnLogout();
}
