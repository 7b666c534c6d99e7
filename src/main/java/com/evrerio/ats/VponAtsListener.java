package com.evrerio.ats;

/**
 * Receives the outcome of VponAts.tracker(): each call carries the response text.
 */
public interface VponAtsListener {
	void onVponAtsSuccess(String response);

	void onVponAtsWarning(String response);

	void onVponAtsFail(String response);
}
