/*
 * Runs VponAts twice under Robolectric against an HTTP server on a free loopback port.
 * Fine-location permission is granted and a GPS fix is simulated before either tracking starts.
 * Each track call starts the tracker, then blocks until the shared counter mDone reaches the
 * expected total. The listener's success and fail callbacks raise that counter, and warnings do
 * not, so the second tracking begins only after the first has ended.
 */
package com.evrerio.ats;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.rallara.gameplatform.PlatformTestBase;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tracks an install twice against a loopback server that answers X-ADON-STATUS: 0, with a known
 * location: first the conversion, then, with a malformed URL, a plain tracking request.
 */
@RunWith(RobolectricTestRunner.class)
public class VponAtsExample {
	/**
	 * Finished trackings so far. It is never reset, so each wait names a running total rather than
	 * a per-call count.
	 */
	private int mDone;

	@Test
	public void run() throws Exception {
		// Port 0 lets the system pick any free port, and the second 0 keeps the default backlog.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("server: POST " + exchange.getRequestURI() + " " + body);
			exchange.getResponseHeaders().add("X-ADON-STATUS", "0");
			// A length of -1 sends the headers with no body, so the reply carries only its status
			// header.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		// The port comes from the bound address, so the URL matches whatever port the system
		// chose.
		String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/track?id=7";

		Application app = RuntimeEnvironment.getApplication();
		// The permission and the simulated fix are both set before tracker() runs.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(25.03);
		here.setLongitude(121.56);
		here.setAccuracy(12);
		shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(here);

		VponAtsListener listener = new VponAtsListener() {
			public void onVponAtsSuccess(String response) {
				System.out.println("listener: onVponAtsSuccess(" + response + ")");
				// Success and fail both count as finished, while a warning alone leaves the wait
				// going.
				mDone++;
			}

			public void onVponAtsWarning(String response) {
				System.out.println("listener: onVponAtsWarning(" + response + ")");
			}

			public void onVponAtsFail(String response) {
				System.out.println("listener: onVponAtsFail(" + response + ")");
				mDone++;
			}
		};
		// The totals 1 and then 2 make each wait cover only its own tracking, because mDone keeps
		// its earlier count.
		track(new VponAts(app, url, listener), 1);
		track(new VponAts(app, url + "&name=a b", listener), 2);
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	private void track(VponAts ats, int done) throws Exception {
		ats.tracker();
		// Returns once the listener has counted at least done finished trackings.
		PlatformTestBase.waitFor(() -> mDone >= done);
	}
}
