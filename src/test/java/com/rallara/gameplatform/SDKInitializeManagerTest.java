/*
 * Checks that starting the SDK twice on one device activates it with the server only once: the
 * first call stores the uid the server returns, and the second sends no request.
 */
package com.rallara.gameplatform;

import static org.junit.Assert.assertEquals;

import com.fl.gamehelper.base.info.base.ServiceInfo;

import org.junit.Test;

public class SDKInitializeManagerTest extends PlatformTestBase {

	@Test
	public void activatesANewDeviceOnceOnly() throws Exception {
		// A fresh device has an empty uid, so the wait ends once activation has stored the
		// server's answer.
		SDKInitializeManager.getInstance().initSDK(app, gameInfo, true);
		waitFor(() -> !ServiceInfo.getUid(app).isEmpty());
		assertEquals("uid1", ServiceInfo.getUid(app));

		SDKInitializeManager.getInstance().initSDK(app, gameInfo, true);
		Thread.sleep(200);
		assertEquals(1, server.requests());
	}
}
