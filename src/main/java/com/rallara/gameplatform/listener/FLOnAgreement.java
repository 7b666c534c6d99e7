package com.rallara.gameplatform.listener;

/**
 * Told whether the player agreed to the user agreement.
 */
public interface FLOnAgreement {
	void OnAgree();

	void OnRefuse();
}
