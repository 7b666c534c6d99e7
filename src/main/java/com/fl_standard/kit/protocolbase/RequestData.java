package com.fl_standard.kit.protocolbase;

/**
 * One request to the platform server: the address it goes to, the command it carries and the
 * bytes that are sent.
 */
public abstract class RequestData {
	protected String mUrl;
	protected String mAction;

	public void setmUrl(String url) {
		mUrl = url;
	}

	public abstract String getServerUrl();

	/**
	 * @return the body as it is sent
	 */
	public abstract byte[] encode();

	/**
	 * @return the body before it is encoded
	 */
	public abstract byte[] getDataBytes();
}
