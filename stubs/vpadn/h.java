/*
 * Stand-in for the Vpon ad SDK's HTTP client (vpadn.h). Vpon is an ad service that cannot be had
 * here; this plain version POSTs the JSON with HttpURLConnection and hands back the reply's status
 * and headers as an org.apache.http response.
 */
package vpadn;

import com.evrerio.ats.ServiceUnavailableException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;

public final class h {
	private static final h INSTANCE = new h();

	private h() {
	}

	public static h a() {
		return INSTANCE;
	}

	/**
	 * POSTs the JSON to the address; a 503 reply throws ServiceUnavailableException.
	 */
	public HttpResponse a(String json, String address, String version)
			throws IOException, ServiceUnavailableException, URISyntaxException {
		HttpURLConnection conn = (HttpURLConnection) new URI(address).toURL().openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setRequestProperty("X-ADON-SDK-VERSION", version);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
				throw new ServiceUnavailableException(address + ": " + conn.getResponseMessage());
			}
			HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
			for (int n = 1; conn.getHeaderFieldKey(n) != null; n++) {
				response.addHeader(conn.getHeaderFieldKey(n), conn.getHeaderField(n));
			}
			return response;
		} finally {
			conn.disconnect();
		}
	}
}
