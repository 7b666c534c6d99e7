package com.rallara.sdkane;

import static com.rallara.gameplatform.popwindow.UiStringValues.LANGUAGEINDEX;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.PlatformTestBase;
import com.rallara.gameplatform.popwindow.UiStringValues;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of an AIR game (with the Adobe AIR stand-in), against the platform server
 * stand-in: loads the extension, makes its context with the game's Activity, prints the status
 * events the extension dispatches, and calls its functions by name with the four platform strings
 * (app id, app key, coop id, game version).
 */
public class AneExample extends PlatformTestBase {
	private FREContext mContext;

	private void call(String name, String... args) {
		System.out.println("call " + name + Arrays.toString(args));
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = FREObject.newObject(args[i]);
		}
		mContext.getFunctions().get(name).call(mContext, objects);
	}

	@Test
	public void run() throws Exception {
		FREExtension extension = new FlSdkExtension();
		extension.initialize();
		mContext = extension.createContext("");
		mContext.setActivity(activity);
		mContext.setStatusEventListener((code, level) -> System.out.println("status event: " + code + " \"" + level + "\""));
		System.out.println("functions: " + new TreeSet<String>(mContext.getFunctions().keySet()));

		call("FlAccountManage", "1001", "key", "7", "1.8");
		System.out.println("toast: " + toast());

		register("player_1", "secret1");
		System.out.println("player_1 registered and logged in");
		call("FlAccountManage", "1001", "key", "7", "1.8");
		System.out.println("window shown: " + find(window(), UiStringValues.MANAGERACCOUNTWINDOW_TITLE[LANGUAGEINDEX]).getText());
		System.out.println("the player taps " + UiStringValues.MANAGERACCOUNTWINDOW_ACCOUNTLOGOUT[LANGUAGEINDEX]
				+ ", then " + UiStringValues.PUBLIC_OK[LANGUAGEINDEX]);
		click(UiStringValues.MANAGERACCOUNTWINDOW_ACCOUNTLOGOUT);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), UiStringValues.PUBLIC_OK[LANGUAGEINDEX]).performClick();

		call("FlPayCenter", "1001", "key", "7", "1.8", "cp-1001");
		System.out.println("toast: " + toast());
		mContext.dispose();
		extension.dispose();
	}
}
