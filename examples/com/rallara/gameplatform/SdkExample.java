package com.rallara.gameplatform;

import static org.robolectric.Shadows.shadowOf;

import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.popwindow.UiStringValues;

import java.util.Arrays;

import org.junit.Test;

/**
 * A game using the SDK in its activity, against the platform server stand-in (PlatformTestBase
 * starts it and sets fl.server): init, login through the login window (the player registers an
 * account there), the login status and account info, then an order recorded and acknowledged.
 */
public class SdkExample extends PlatformTestBase {
	private volatile String mStep = "";

	@Test
	public void run() throws Exception {
		FlGamePlatform platform = new FlGamePlatform(activity);
		platform.FlGamePlatformInit();
		waitFor(() -> !ServiceInfo.getUid(activity).isEmpty());
		System.out.println("init: device activated, uid " + ServiceInfo.getUid(activity));

		platform.FlLogin(false, new FLOnLoginListener() {
			public void OnLoginComplete(String Uuid, String Sign, String Timestamp) {
				mStep = "login";
				System.out.println("OnLoginComplete(uuid " + Uuid + ", sign " + Sign + ", timestamp " + Timestamp + ")");
			}

			public void OnLoginCancel() {
				System.out.println("OnLoginCancel");
			}

			public void OnLoginFailed() {
				System.out.println("OnLoginFailed");
			}
		});
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
		System.out.println("login window shown; the player taps register and fills it in");
		click(UiStringValues.LOGINWINDOW_REGACCOUNTTEXT);
		fillRegister("player_1", "secret1", "secret1", true);
		waitFor(() -> mStep.equals("login"));
		System.out.println("top toast: " + toast());
		System.out.println("FlLoginStatus: " + platform.FlLoginStatus());
		System.out.println("FlAccountInfo: " + Arrays.toString(platform.FlAccountInfo()));

		platform.PayOrderRecord("cp-1001", "gold", "30", "2", florderid -> {
			System.out.println("order recorded: platform order id " + florderid);
			platform.PayOrderAck(florderid, "gp-1001", "30", result -> {
				System.out.println("order acknowledged: " + result);
				mStep = "paid";
			});
		});
		waitFor(() -> mStep.equals("paid"));
	}
}
