package com.rallara.gameplatform.listener;

/**
 * Told the outcome of recording or acknowledging an order.
 */
public interface FLOnPayOrderRecordListener {
	/**
	 * @param florderid the platform order id of a recorded order, or "0" for an acknowledged one
	 */
	void FLOnComplete(String florderid);
}
