/*
 * Stand-in for the Vpon ad SDK's checks and log (vpadn.e). Vpon is an ad service that cannot be
 * had here; this plain version checks the tracking URL and logs failed statuses.
 */
package vpadn;

import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

public final class e {
	private e() {
	}

	/**
	 * The literal "" for a well-formed http(s) URL with a host, else a warning.
	 */
	public static String a(String url) {
		try {
			URI uri = new URI(url);
			if (uri.getHost() != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
				return "";
			}
		} catch (URISyntaxException ex) {
			// a warning below
		}
		return "Invalid tracking URL: " + url;
	}

	public static void a(int status) {
		Log.e("VPADN-ATS", "Tracking request failed, status " + status);
	}
}
