/*
 * Runs VponAts against a loopback HTTP server that stores each request body and answers 200 with
 * an X-ADON-STATUS header taken from mStatus, or with no such header when mStatus is null. track
 * sets the status, fires one tracker call and waits for its outcome. The tests check the listener
 * calls in order, the body sent and the stored flag.
 */
package com.evrerio.ats;

import static com.rallara.gameplatform.PlatformTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VponAtsTest {
	/**
	 * These are thread-safe lists because the server's handler thread adds bodies and the listener
	 * may add calls off the test thread, while waitFor reads them.
	 */
	private final List<String> mBodies = new CopyOnWriteArrayList<String>();
	private final List<String> mCalls = new CopyOnWriteArrayList<String>();
	private volatile String mStatus;
	private HttpServer mServer;
	private String mUrl;
	private Application mApp;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back when the URL is
		// built.
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", exchange -> {
			mBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			if (mStatus != null) {
				exchange.getResponseHeaders().add("X-ADON-STATUS", mStatus);
			}
			// A length of -1 sends the 200 with no body, so only the header carries the status.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		mServer.start();
		mUrl = "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort() + "/track?id=7";
		mApp = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		mServer.stop(0);
	}

	private List<String> track(String status, String url) throws Exception {
		mStatus = status;
		mCalls.clear();
		new VponAts(mApp, url, new VponAtsListener() {
			public void onVponAtsSuccess(String response) {
				mCalls.add("success " + response);
			}

			public void onVponAtsWarning(String response) {
				mCalls.add("warning");
			}

			public void onVponAtsFail(String response) {
				mCalls.add("fail " + response);
			}
		}).tracker();
		// A warning is not an end, so waiting stops only once the last call is a success or a
		// fail.
		waitFor(() -> !mCalls.isEmpty() && !mCalls.get(mCalls.size() - 1).equals("warning"));
		return mCalls;
	}

	@Test
	public void successReportsTheConversion() throws Exception {
		assertTrue(StorageSharedPreference.b(mApp));
		assertEquals(Arrays.asList("success 0"), track("0", mUrl));
		assertTrue(mBodies.get(0).contains("\"method\":\"Conversion\""));
		assertFalse(StorageSharedPreference.b(mApp));
	}

	@Test
	public void negativeOrMissingStatusFails() throws Exception {
		assertEquals(Arrays.asList("fail -3"), track("-3", mUrl));
		assertEquals(Arrays.asList("fail -1002"), track(null, mUrl));
		assertTrue(StorageSharedPreference.b(mApp));
	}

	@Test
	public void badUrlWarnsAndStillSends() throws Exception {
		assertEquals(Arrays.asList("warning", "success 0"), track("0", mUrl + "&name=a b"));
		assertEquals(1, mBodies.size());
	}
}
