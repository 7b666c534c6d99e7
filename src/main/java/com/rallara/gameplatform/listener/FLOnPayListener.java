package com.rallara.gameplatform.listener;

/**
 * Told how a payment ended.
 */
public interface FLOnPayListener {
	/**
	 * @param resultCode 0 paid, anything else not
	 */
	void OnPayComplete(int resultCode);
}
