package com.rallara.gameplatform.listener;

/**
 * Told how a login ends.
 */
public interface FLOnLoginListener {
	void OnLoginComplete(String Uuid, String Sign, String Timestamp);

	void OnLoginCancel();

	void OnLoginFailed();
}
