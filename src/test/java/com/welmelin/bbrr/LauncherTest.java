/*
 * Runs the game launcher activity with a Play Store billing service bound, and checks startup,
 * device info, logging, notifications, quitting, price lookup and payment. @Before binds the store
 * before building the activity, so the launcher's billing bind finds it. It then waits until
 * ChannelLauncher holds the service. Many checks read the log lines Robolectric captures for a tag
 * through log.
 */
package com.welmelin.bbrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PermissionInfo;
import android.provider.Settings;
import android.util.Log;

import com.android.vending.billing.PlayStoreStandIn;
import com.rallara.gameplatform.PlatformTestBase;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class LauncherTest extends PlatformTestBase {
	private PlayStoreStandIn store;
	private ActivityController<Launcher> game;

	@Before
	public void start() throws Exception {
		store = bindPlayStore();
		game = Robolectric.buildActivity(Launcher.class).setup();
		// s_billService is set only once the bind connects, which can happen after setup returns.
		waitFor(() -> ChannelLauncher.s_billService != null);
	}

	/**
	 * Joins every captured item for the tag as a "type message" line, where type is the numeric
	 * log level, so assertions can search the text or match its end.
	 */
	private static String log(String tag) {
		StringBuilder lines = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.append(item.type).append(' ').append(item.msg).append('\n');
		}
		return lines.toString();
	}

	@Test
	public void startAsksThePermissionSetsUpAndEnds() throws Exception {
		assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(game.get()).getLastRequestedPermission().requestedPermissions[0]);
		assertTrue(log("CrashReport"), log("CrashReport").contains("channel 1, version 1.8.24470, package com.mofun.blazblue.taiwan"));
		assertNotNull(ChannelLauncher.s_payMethod);
		assertNotNull(ChannelLauncher.s_googlePlay);
		assertTrue(log("KuADCPA").length() > 0 && log("Adjust").length() > 0);
		game.pause().stop().destroy();
		assertTrue(log("Adjust").contains("pause"));
		// Destroying the activity unbinds the billing service, which leaves exactly one unbound
		// connection.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void deniedBeforeShowsTheRationaleFirst() throws Exception {
		PermissionInfo phone = new PermissionInfo();
		phone.name = Manifest.permission.READ_PHONE_STATE;
		phone.nonLocalizedLabel = "read phone status";
		shadowOf(app.getPackageManager()).addPermissionInfo(phone);
		// Marks the permission as denied once before, so the launcher explains itself in a dialog
		// before it asks again.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(phone.name, true);
		Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is the app's ask_permission string, a blank line, then the permission's
		// label.
		assertEquals(app.getString(R.string.ask_permission) + "\n\nread phone status", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the positive button's permission request has run.
		toast();
		assertEquals(phone.name, shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void deviceAndAppInfo() {
		// The user agent comes from http.agent and the device id from the secure ANDROID_ID, so
		// both are set to known values first.
		System.setProperty("http.agent", "Dalvik/2.1.0");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("Dalvik/2.1.0 a1b2 1 1.8.24470", Launcher.getUserAgent() + " " + Launcher.getDeviceUUID() + " "
				+ Launcher.getChannelID() + " " + Launcher.getAppVersion());
	}

	@Test
	public void crashReportUserAndRemoteLogLevels() {
		Launcher.setCrashReportUID("safe7");
		for (int level = 0; level <= 5; level++) {
			Launcher.remoteLog("line" + level, level);
		}
		String expected = "";
		// Levels 0 to 4 map to verbose through error, and 5 logs as verbose. For example, level 3
		// gives "5 line3", since Log.WARN is 5.
		int[] types = { Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.VERBOSE };
		for (int level = 0; level <= 5; level++) {
			expected += types[level] + " line" + level + "\n";
		}
		// endsWith because earlier lines may already sit under the tag.
		assertTrue(log("RemoteLog"), log("RemoteLog").endsWith(expected));
	}

	@Test
	public void localNotificationAtTheTargetMinute() {
		Launcher.initNotification("safe7", "server1");
		Launcher.pushNotification("ticker", "come back", 600);
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// The alarm fires 600 seconds from now with seconds and milliseconds cleared. For example,
		// 10:00:30 plus 600 s gives 10:10:00.
		Calendar target = Calendar.getInstance();
		target.add(Calendar.SECOND, 600);
		target.set(Calendar.SECOND, 0);
		target.set(Calendar.MILLISECOND, 0);
		assertEquals(target.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
		// The scheduled pending intent carries the notification title as an extra.
		assertEquals("BBRR", shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("title"));
		Launcher.cleanNotification();
		// cleanNotification cancels the alarm, so none stays scheduled.
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void promptQuitAsksAndTerminateEnds() {
		Launcher.promptQuit();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		Launcher.terminate();
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void googlePlayPrices() throws Exception {
		store.setProduct("a", "1,234.50", "TWD", "A");
		store.setProduct("b", "30.00", "TWD", "B");
		// Ids are joined with |. Prices arrive later, so the test waits for the last one.
		ChannelLauncher.FLRequestGPProductPrice("a|b");
		waitFor(() -> ChannelLauncher.FLResolveGPProductPrice("b") != null);
		// Prices are normalized: "1,234.50" loses its grouping comma and trailing zero to give
		// "1234.5", and "30.00" gives "30". An id never requested gives null.
		assertEquals("1234.5", ChannelLauncher.FLResolveGPProductPrice("a"));
		assertEquals("30", ChannelLauncher.FLResolveGPProductPrice("b"));
		assertNull(ChannelLauncher.FLResolveGPProductPrice("c"));
	}

	@Test
	public void flPayTrueOffersTheChoice() throws Exception {
		Launcher.FLPay("cp1", "gold", "Gold", 30, 1, "gold", "ext", true);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// With true the launcher offers a payment choice in a dialog, whose positive button
		// carries the asserted text.
		assertEquals("MyCard支付", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void flPayFalseGoesToGooglePlayUnpaid() throws Exception {
		store.setProduct("gold", "30.00", "TWD", "Gold");
		// With false the launcher goes straight to the Google Play activity.
		Launcher.FLPay("cp2", "gold", "Gold", 30, 1, "gold", "ext", false);
		// Idles the looper so FLPay has started the activity that runGooglePlay builds.
		toast();
		android.app.Activity pay = runGooglePlay(store);
		waitFor(() -> pay.isFinishing());
		toast();
		// The purchase is not completed, so no Adjust event line is logged.
		assertTrue(!log("Adjust").contains("event"));
	}
}
