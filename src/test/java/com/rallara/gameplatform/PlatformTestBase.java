package com.rallara.gameplatform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fl.gamehelper.base.info.GameInfo;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlatformServer;

/**
 * Runs each test against a fresh platform server stand-in, with fl.server pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestBase {
	protected PlatformServer server;
	protected Application app;
	protected final GameInfo gameInfo = new GameInfo("1001", "key", "7", "1.8");

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer(0);
		server.start();
		System.setProperty("fl.server", server.url());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("fl.server");
	}

	/**
	 * Runs the main looper until the condition holds, failing after ten seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}
}
