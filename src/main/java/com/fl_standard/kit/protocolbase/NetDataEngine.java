/*
 * Runs one request on a new thread. connection() resolves the address, posts the encoded body,
 * decodes the reply, parses it into the supplied response and then calls back on that thread.
 * setmRequest and setmResponse must both be called before connection(). Each connection() starts
 * its own thread, and all of these threads share the same request and response objects.
 */
package com.fl_standard.kit.protocolbase;

import android.content.Context;

import com.rallara.gameplatform.popwindow.UiStringValues;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one request off the main thread and hands the parsed reply to the callback. The system
 * property fl.server (for example http://127.0.0.1:8181) replaces the scheme, host and port of
 * every request's address.
 */
public class NetDataEngine {
	/**
	 * Milliseconds, used for both the connect and the read timeout, so each stage may wait up to
	 * 15 seconds.
	 */
	private static final int TIMEOUT = 15000;
	private NetDataCallBack mCallBack;
	private RequestData mRequest;
	private ResponseData mResponse;

	public NetDataEngine(NetDataCallBack callBack, Context context) {
		mCallBack = callBack;
	}

	public void setmRequest(RequestData request) {
		mRequest = request;
	}

	public void setmResponse(ResponseData response) {
		mResponse = response;
	}

	public void connection() {
		new Thread(new Runnable() {
			public void run() {
				byte[] reply;
				try {
					// Any exception here, including a null request, a bad address, a timeout or a
					// non-200 status, becomes one onError with the generic connection tips. The
					// reply is then not parsed.
					reply = post(serverUrl(mRequest.getServerUrl()), mRequest.encode());
				} catch (Exception e) {
					ResponseErrorInfo errorInfo = new ResponseErrorInfo();
					errorInfo.mErrorTips = UiStringValues.HTTP_ERROR_CONN_DATA[UiStringValues.LANGUAGEINDEX];
					mCallBack.onError(errorInfo);
					return;
				}
				mResponse.parse(mResponse.decode(reply));
				// code starts at -1 in ResponseData, so a reply whose parse does not set code goes
				// to onProtocolError.
				if (mResponse.code == 0) {
					mCallBack.onResult(mResponse);
				} else {
					mCallBack.onProtocolError(mResponse);
				}
			}
		}).start();
	}

	private static URL serverUrl(String url) throws java.io.IOException {
		URL target = new URL(url);
		String server = System.getProperty("fl.server");
		if (server == null || server.length() == 0) {
			return target;
		}
		URL base = new URL(server);
		return new URL(base.getProtocol(), base.getHost(), base.getPort(), target.getFile());
	}

	private static byte[] post(URL url, byte[] body) throws java.io.IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200 throws, so the caller reports it the same way as a
			// connection failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toByteArray();
		} finally {
			// Runs even when writing, reading or the status check throws, so the connection is
			// always released.
			connection.disconnect();
		}
	}
}
