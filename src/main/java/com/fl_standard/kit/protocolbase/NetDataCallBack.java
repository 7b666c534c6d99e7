package com.fl_standard.kit.protocolbase;

/**
 * Called on the network thread once a request ends.
 */
public interface NetDataCallBack {
	/**
	 * The reply's result code is 0.
	 */
	void onResult(ResponseData aData);

	/**
	 * The reply's result code is not 0: its tips say why.
	 */
	void onProtocolError(ResponseData aData);

	/**
	 * No reply came.
	 */
	void onError(ResponseErrorInfo aErrorInfo);
}
