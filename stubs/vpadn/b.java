/*
 * Stand-in for the Vpon ad SDK's address builder (vpadn.b). Vpon is an ad service that cannot be
 * had here; this plain version sends to the tracking URL's own scheme, host and port.
 */
package vpadn;

public final class b {
	private b() {
	}

	/**
	 * The address of the tracking request: the tracking URL's scheme, host and port with
	 * /ats/conversion or /ats/tracking.
	 */
	public static String a(String trackingUrl, boolean isConversion) {
		String origin = trackingUrl.replaceFirst("^([^:/?#]*://[^/?#]*).*$", "$1");
		return origin + (isConversion ? "/ats/conversion" : "/ats/tracking");
	}
}
