/*
 * Drives FlGamePlatform on the activity and test server from PlatformTestBase through init, login,
 * account management, the user agreement, third-party login pages, and the order record,
 * acknowledgement and channel-status calls. Each test calls a platform method, then waits for the
 * visible effect: a popup window holding a given text, a toast, a started activity, a dialog, a
 * server-side order or a listener value. Order ids come back through the shared orders listener
 * into completed, which record clears before and after each use.
 */
package com.rallara.gameplatform;

import static com.rallara.gameplatform.popwindow.UiStringValues.LANGUAGEINDEX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fl.gamehelper.base.info.PaySendCehckSharedPreferences;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.rallara.gameplatform.listener.FLOnAgreement;
import com.rallara.gameplatform.listener.FLOnPayOrderRecordListener;
import com.rallara.gameplatform.popwindow.FLSdkActivity;
import com.rallara.gameplatform.popwindow.ShowUserAgreementActivity;
import com.rallara.gameplatform.popwindow.UiPublicFunctions;
import com.rallara.gameplatform.popwindow.UiStringValues;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FlGamePlatformTest extends PlatformTestBase {
	private FlGamePlatform platform;
	private final Login login = new Login();
	private final AtomicReference<String> completed = new AtomicReference<String>();
	private final FLOnPayOrderRecordListener orders = florderid -> completed.set(florderid);

	@Before
	public void create() {
		platform = new FlGamePlatform(activity);
	}

	/**
	 * Returns true only while the newest popup window is showing and contains the entry of text at
	 * LANGUAGEINDEX.
	 */
	private boolean shows(String[] text) {
		return shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing()
				&& find(window(), text[LANGUAGEINDEX]) != null;
	}

	/**
	 * Clearing completed first and taking its value with getAndSet(null) keeps a later wait from
	 * being met by an old order id. The first order on a fresh server comes back as FL1.
	 */
	private String record() throws Exception {
		completed.set(null);
		platform.PayOrderRecord("cp1", "priv", "30", "2", orders);
		waitFor(() -> completed.get() != null);
		return completed.getAndSet(null);
	}

	@Test
	public void initActivatesTheDevice() throws Exception {
		platform.FlGamePlatformInit();
		waitFor(() -> !ServiceInfo.getUid(app).isEmpty());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void flLoginShowsTheWindowOrLogsTheSavedAccountIn() throws Exception {
		// Without a saved account, FlLogin(true, ...) shows the login window. After register, the
		// same call logs in with no window, and FlLogin(false, ...) shows the window again.
		platform.FlLogin(true, login);
		waitFor(() -> shows(UiStringValues.LOGINWINDOW_EDITUSERNAMEHINT));
		register("alice", "secret1");
		platform.FlLogin(true, login);
		waitFor(() -> login.uuid != null);
		assertTrue(!shows(UiStringValues.LOGINWINDOW_EDITUSERNAMEHINT));
		assertEquals("alice", platform.FlAccountInfo()[1]);
		platform.FlLogin(false, login);
		waitFor(() -> shows(UiStringValues.LOGINWINDOW_EDITUSERNAMEHINT));
	}

	@Test
	public void savedThirdPartyAccountLogsInAgain() throws Exception {
		facebookLogin("fb1");
		// The login status is reset to 0, so the 2 read afterwards comes from this automatic login
		// of the saved Facebook account.
		UiPublicFunctions.setLoginStatus(app, 0);
		platform.FlLogin(true, login);
		waitFor(() -> login.uuid != null);
		assertEquals(2, UiPublicFunctions.getLoginStatus(app));
		assertEquals(1, platform.FlLoginStatus());
		String[] info = platform.FlAccountInfo();
		assertEquals(new PropertiesInfo(app).uuid, info[0]);
		// Indexes 1, 2, 4 and 6 are joined into one string so that a failure shows all four: an
		// empty name, then 2, 4 and the third-party id fb1.
		assertEquals("[, 2, 4, fb1]", "[" + info[1] + ", " + info[2] + ", " + info[4] + ", " + info[6] + "]");
		assertEquals(info[3], platform.getFlAccountInfo().getSign());
		assertEquals("YOUR_FL_COOPID", platform.FlGetFlCoopId());
	}

	@Test
	public void flLoginExOffersAnAccountOrLogsTheSavedOneIn() throws Exception {
		platform.FlLoginEx(login);
		waitFor(() -> shows(UiStringValues.REGISTERWINDOW_CHANGEPROMPT));
		register("alice", "secret1");
		platform.FlLoginEx(login);
		waitFor(() -> login.uuid != null);
		// Cleared so that the next wait needs a new login, not the one just seen.
		login.uuid = null;
		facebookLogin("fb1");
		platform.FlLoginEx(login);
		waitFor(() -> login.uuid != null);
	}

	@Test
	public void accountManageByLoginStatus() throws Exception {
		platform.FlAccountManage(null, login);
		assertEquals(UiStringValues.MANAGERACCOUNTWINDOW_UNLOGIN[LANGUAGEINDEX], toast());
		register("alice", "secret1");
		platform.FlAccountManage(null, login);
		assertTrue(shows(UiStringValues.MANAGERACCOUNTWINDOW_TITLE));
		platform.FlAccountBind();
		assertTrue(shows(UiStringValues.SECURITYPROMPT_SAYLINK));
		facebookLogin("fb1");
		platform.FlAccountManage(null, login);
		assertTrue(shows(UiStringValues.BINDACCOUNT_LOGINOLDUSER));
	}

	@Test
	public void agreementAndThirdPartyParameters() throws Exception {
		// The cast picks the FLOnAgreement overload for a null argument.
		platform.FlShowUserAgreement((FLOnAgreement) null);
		assertEquals(ShowUserAgreementActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		platform.FlSetFaceBookLoginParameter("fbapp", "secret", "token", "https://game.example/fb");
		platform.FlSetGoogleLoginParameter("ggapp", "secret", "https://game.example/gg");
		// Third-party id 4 must load a page with the Facebook parameters set above, and id 7 with
		// the Google ones. The redirect address appears URL-encoded, with '/' written as %2F.
		for (int thirdid : new int[] { 4, 7 }) {
			FLSdkActivity page = Robolectric.buildActivity(FLSdkActivity.class,
					new Intent().putExtra("gameinfo", gameInfo).putExtra("thirdid", thirdid)).setup().get();
			String url = shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
			assertTrue(url, url.contains(thirdid == 4 ? "client_id=fbapp" : "client_id=ggapp"));
			assertTrue(url, url.contains(thirdid == 4 ? "game.example%2Ffb" : "game.example%2Fgg"));
		}
	}

	@Test
	public void orderRecordAndItsError() throws Exception {
		assertEquals("FL1", record());
		assertEquals("2", server.order("FL1").getString("channel"));
		server.stop();
		// With the server down, the order fails with the network toast and the listener is never
		// called, so completed stays null.
		platform.PayOrderRecord("cp1", "priv", "30", "2", orders);
		waitForToast(UiStringValues.HTTP_ERROR_CONN_DATA[LANGUAGEINDEX]);
		assertNull(completed.get());
	}

	@Test
	public void orderAckSucceedsOrOffersARetry() throws Exception {
		String florderid = record();
		platform.PayOrderAck(florderid, "gp1", "30", orders);
		waitFor(() -> "0".equals(completed.get()));
		assertTrue(server.order(florderid).getBoolean("paid"));
		// A successful ack leaves GPayFlorderid empty, and the three-argument PayOrderAck after it
		// must succeed too.
		assertEquals("", PaySendCehckSharedPreferences.getInstance(app).getString("GPayFlorderid"));
		platform.PayOrderAck(record(), "gp2", orders);
		waitFor(() -> "0".equals(completed.get()));

		// For an order the server does not know, the id stays under GPayFlorderid and a dialog
		// appears whose positive button sends exactly one more request.
		platform.PayOrderAck("FL99", "gp3", "30", orders);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("FL99", PaySendCehckSharedPreferences.getInstance(app).getString("GPayFlorderid"));
		int requests = server.requests();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> server.requests() == requests + 1);
	}

	@Test
	public void unsentOrderIsSentAgain() throws Exception {
		PaySendCehckSharedPreferences store = PaySendCehckSharedPreferences.getInstance(app);
		store.putString("GPayFlorderid", "FL99");
		// A stored id the server rejects stays stored, with its error shown as a toast. A stored
		// id of a real order is sent, cleared and marked paid.
		platform.CheckIsHaveOrderNotRegToServer();
		waitForToast("unknown order FL99");
		assertEquals("FL99", store.getString("GPayFlorderid"));
		String florderid = record();
		store.putString("GPayFlorderid", florderid);
		platform.CheckIsHaveOrderNotRegToServer();
		waitFor(() -> store.getString("GPayFlorderid").isEmpty());
		assertTrue(server.order(florderid).getBoolean("paid"));
	}

	@Test
	public void payChannelStates() throws Exception {
		AtomicReference<String> states = new AtomicReference<String>();
		platform.CheckPayChannelsStates("1", (JSONArray records, int state) -> states.set(records + " " + state));
		waitFor(() -> states.get() != null);
		assertEquals("[{\"channelid\":\"1\",\"channelstatus\":\"0\"}] 0", states.getAndSet(null));
		// An empty id list gives null records with state -1 and an unreachable server gives null
		// with state 1, while a normal reply gives the records with state 0.
		platform.CheckPayChannelsStates("", (JSONArray records, int state) -> states.set(records + " " + state));
		waitFor(() -> states.get() != null);
		assertEquals("null -1", states.getAndSet(null));
		server.stop();
		platform.CheckPayChannelsStates("1", (JSONArray records, int state) -> states.set(records + " " + state));
		waitFor(() -> states.get() != null);
		assertEquals("null 1", states.get());
	}
}
