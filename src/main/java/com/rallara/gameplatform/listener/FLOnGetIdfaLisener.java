package com.rallara.gameplatform.listener;

/**
 * Told once the device's advertising id is ready.
 */
public interface FLOnGetIdfaLisener {
	void onFinished();
}
