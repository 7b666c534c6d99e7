/*
 * Calls the extension's functions by name with each string argument wrapped in an FREObject, and
 * records the code of each status event in mEvents. The tests check the toasts the calls show and
 * the events they dispatch.
 */
package com.rallara.sdkane;

import static com.rallara.gameplatform.popwindow.UiStringValues.LANGUAGEINDEX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.PlatformTestBase;
import com.rallara.gameplatform.popwindow.UiStringValues;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FlSdkExtensionTest extends PlatformTestBase {
	private final List<String> mEvents = new ArrayList<String>();
	private FREContext mContext;

	@Before
	public void load() {
		// Each test gets a new context attached to the base activity.
		mContext = new FlSdkExtension().createContext("");
		mContext.setActivity(activity);
		mContext.setStatusEventListener((code, level) -> mEvents.add(code));
	}

	private void call(String name, String... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = FREObject.newObject(args[i]);
		}
		mContext.getFunctions().get(name).call(mContext, objects);
	}

	/**
	 * FlGamePlatform.getInstance keeps the platform of its first caller's activity for the whole
	 * JVM, so every call that reaches it is in this one test.
	 */
	@Test
	public void accountManageByLoginStatus() throws Exception {
		call("FlAccountManage", "1001", "key", "7", "1.8");
		assertEquals(UiStringValues.MANAGERACCOUNTWINDOW_UNLOGIN[LANGUAGEINDEX], toast());
		register("alice", "secret1");
		call("FlAccountManage", "1001", "key", "7", "1.8");
		// Once an account is registered, the same call opens the account window instead of the
		// not-logged-in toast. Its logout dispatches the logout event exactly once.
		click(UiStringValues.MANAGERACCOUNTWINDOW_ACCOUNTLOGOUT);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), UiStringValues.PUBLIC_OK[LANGUAGEINDEX]).performClick();
		assertEquals("[kFlCPLoginOutNotification]", mEvents.toString());
	}

	@Test
	public void tooFewArgumentsShowTheErrorToast() {
		call("FlAccountManage", "1001");
		// Too few arguments end in error toasts. toast() is also passed as the message, so a
		// failure shows the actual text.
		assertTrue(toast(), toast().startsWith("账号管理 error"));
		call("FlPayCenter", "1001", "key", "7", "1.8", "cp1");
		assertTrue(toast(), toast().startsWith("pay error"));
	}
}
