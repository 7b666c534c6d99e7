package com.rallara.gameplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreStandIn;
import com.fl.gamehelper.base.info.GameInfo;
import com.rallara.gameplatform.Activity.FaceBookClientLoginActivity;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.popwindow.RegisterPopWindow;
import com.rallara.gameplatform.popwindow.UiPublicFunctions;
import com.rallara.gameplatform.popwindow.UiStringValues;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformServer;

/**
 * Runs each test against a fresh platform server stand-in, with fl.server pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestBase {
	protected PlatformServer server;
	protected Application app;
	protected Activity activity;
	protected final GameInfo gameInfo = new GameInfo("1001", "key", "7", "1.8");

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer(0);
		server.start();
		System.setProperty("fl.server", server.url());
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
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
		fail("timed out, last toast " + ShadowToast.getTextOfLatestToast());
	}

	/**
	 * @return the content of the window shown last
	 */
	protected View window() {
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/**
	 * @return the view under root whose text or hint is text
	 */
	protected static TextView find(View root, String text) {
		return find(root, text, false);
	}

	private static TextView find(View root, String text, boolean clickable) {
		if (root instanceof TextView && (root.isClickable() || !clickable)
				&& (text.equals(((TextView) root).getText().toString())
				|| text.equals(String.valueOf(((TextView) root).getHint())))) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text, clickable);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Types text into the field of the shown window whose hint is hint.
	 */
	protected void type(String[] hint, String text) {
		find(window(), hint[UiStringValues.LANGUAGEINDEX]).setText(text);
	}

	protected void click(String[] text) {
		find(window(), text[UiStringValues.LANGUAGEINDEX], true).performClick();
	}

	protected static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Waits until the toast shown last is text.
	 */
	protected static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(toast()));
	}

	/**
	 * Fills and sends the register window.
	 */
	protected void register(String account, String password, String confirm, boolean agree, FLOnLoginListener listener) {
		new RegisterPopWindow(activity, gameInfo, listener, null);
		fillRegister(account, password, confirm, agree);
	}

	/**
	 * Fills and sends the register window shown last.
	 */
	protected void fillRegister(String account, String password, String confirm, boolean agree) {
		type(UiStringValues.REGISTERWINDOW_PLEASEINPUTUSERNAME, account);
		type(UiStringValues.REGISTERWINDOW_PLEASEINPUTPASSWORD, password);
		type(UiStringValues.REGISTERWINDOW_PLEASECHECKPASSWORD, confirm);
		((CheckBox) find(window(), UiStringValues.REGISTERWINDOW_HADREADSERVICE[UiStringValues.LANGUAGEINDEX])).setChecked(agree);
		click(UiStringValues.REGISTERWINDOW_REGBUTTONTITLE);
	}

	/**
	 * Registers an account, which is then the logged-in one.
	 */
	protected void register(String account, String password) throws Exception {
		Login login = new Login();
		register(account, password, password, true, login);
		waitFor(() -> login.uuid != null);
	}

	/**
	 * Logs a Facebook account in as the login window does.
	 */
	protected void facebookLogin(String userId) throws Exception {
		Activity signIn = Robolectric.buildActivity(FaceBookClientLoginActivity.class,
				new Intent().putExtra("gameinfo", gameInfo).putExtra("timestamp", "fb")).setup().get();
		shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("user_id", userId));
		waitFor(() -> signIn.isFinishing());
		new UiPublicFunctions().initializeAfterLogin(app, gameInfo);
	}

	/**
	 * Keeps how a login ended.
	 */
	public static class Login implements FLOnLoginListener {
		public volatile String uuid;
		public volatile boolean cancelled;
		public volatile boolean failed;

		public void OnLoginComplete(String Uuid, String Sign, String Timestamp) {
			uuid = Uuid;
		}

		public void OnLoginCancel() {
			cancelled = true;
		}

		public void OnLoginFailed() {
			failed = true;
		}
	}

	/**
	 * Registers a Play Store stand-in for the billing bind intent, as the device would serve it.
	 */
	protected PlayStoreStandIn bindPlayStore() {
		PlayStoreStandIn store = new PlayStoreStandIn(app);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), store);
		return store;
	}

	protected int owned(PlayStoreStandIn store) throws Exception {
		return store.getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
	}

	/**
	 * Runs the FLGooglePlayActivity that was started last; the Play Store's buy screen answers the
	 * buy flow, when the activity gets that far, with nothing owned left.
	 */
	protected Activity runGooglePlay(PlayStoreStandIn store) throws Exception {
		Activity pay = Robolectric.buildActivity(FLGooglePlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		waitFor(() -> shadowOf(pay).getLastIntentSenderRequest() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		if (shadowOf(pay).getLastIntentSenderRequest() != null) {
			assertEquals(0, owned(store));
			Activity buy = Robolectric.buildActivity(PlayStoreStandIn.BuyActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
			shadowOf(pay).callOnActivityResult(shadowOf(pay).getLastIntentSenderRequest().requestCode,
					shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
		}
		return pay;
	}
}
