/*
 * Checks the third-party sign-in activities by the broadcasts they send. start registers a
 * receiver for the action plus the timestamp and records the named extra of each broadcast in
 * states. It then builds the starting intent with game info, third id 7 and that timestamp. Google
 * sign-in runs through the web page's redirect, and Facebook through the result of the activity it
 * starts.
 */
package com.rallara.gameplatform.popwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.rallara.gameplatform.FlConstants;
import com.rallara.gameplatform.PlatformTestBase;
import com.rallara.gameplatform.Activity.FaceBookClientLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ThirdSignInTest extends PlatformTestBase {
	private final List<String> states = new ArrayList<String>();

	private Intent start(Class<? extends Activity> activity, String action, final String extra, String timestamp) {
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				states.add(intent.getStringExtra(extra));
			}
		}, new IntentFilter(action + "." + timestamp));
		return new Intent(app, activity).putExtra("gameinfo", gameInfo).putExtra("thirdid", 7)
				.putExtra("timestamp", timestamp);
	}

	private void googleRedirect() throws Exception {
		FlConstants.GGAppId = "app7";
		FlConstants.GGCallBackUrl = "https://game.example/back";
		ActivityController<FLSdkActivity> page = Robolectric.buildActivity(FLSdkActivity.class,
				start(FLSdkActivity.class, "com.rallara.gameplatform.FLThirdLoginActivity", "loginstate", "t")).setup();
		WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
		// Here the token arrives in the fragment after #, unlike the query form used in the login
		// window test.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://game.example/back#access_token=tok9");
		waitFor(() -> page.get().isFinishing());
		// The page is destroyed before the tests wait for the closed state.
		page.destroy();
	}

	@Test
	public void googleRedirectLogsTheTokenIn() throws Exception {
		googleRedirect();
		waitFor(() -> states.contains("closed"));
		assertEquals("[ok, closed]", states.toString());
		assertEquals(7, UserInfo.getUserInfo(app).getmSourceType());
		assertEquals("tok9", SinaTokenKeeper.readAccountId(app));
	}

	@Test
	public void serverErrorOnlyCloses() throws Exception {
		// With the server stopped the login request fails, and the expected states hold closed
		// alone.
		server.stop();
		googleRedirect();
		waitFor(() -> states.contains("closed"));
		assertEquals("[closed]", states.toString());
	}

	private void facebook(int resultCode, Intent data, int outcomes) throws Exception {
		Activity activity = Robolectric.buildActivity(FaceBookClientLoginActivity.class, start(FaceBookClientLoginActivity.class,
				"com.rallara.gameplatform.FLFaceBookLoginActivity", "facebookloginstate", "f" + outcomes)).setup().get();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
		// Each run adds one state, so reaching the expected count means this run has answered.
		waitFor(() -> states.size() == outcomes);
	}

	@Test
	public void facebookSignInOutcomes() throws Exception {
		facebook(Activity.RESULT_OK, new Intent().putExtra("user_id", "fb42"), 1);
		facebook(Activity.RESULT_CANCELED, null, 2);
		// RESULT_OK without user_id ends as failed and RESULT_CANCELED as cancel; the source type
		// is read after all three runs.
		facebook(Activity.RESULT_OK, new Intent(), 3);
		assertEquals("[ok, cancel, failed]", states.toString());
		assertEquals(4, UserInfo.getUserInfo(app).getmSourceType());
	}
}
