/*
 * Exercises the login window against two registered accounts. The cases are picking from the
 * saved-account list, wrong and empty input, auto login, Google sign-in through the web page, and
 * closing. The @Before registers alice and then bobby, and resets the status so the window opens
 * as if nobody were logged in. bobby, registered last, is the account the window prefills. Fields
 * are found by their hint text, and unlabelled image buttons by their order in the view tree.
 */
package com.rallara.gameplatform.popwindow;

import static com.rallara.gameplatform.popwindow.UiStringValues.LANGUAGEINDEX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.rallara.gameplatform.FlConstants;
import com.rallara.gameplatform.PlatformTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginPopWindowTest extends PlatformTestBase {
	private final Login login = new Login();

	@Before
	public void accounts() throws Exception {
		register("alice", "secret1");
		register("bobby", "secret2");
		// Each registration also logs its account in, so the status is set back to logged out.
		UiPublicFunctions.setLoginStatus(app, 0);
	}

	private TextView field(String[] hint) {
		return find(window(), hint[LANGUAGEINDEX]);
	}

	private void openBlank() throws Exception {
		new LoginPopWindow(activity, false, "", "", gameInfo, login);
		// The window fills in the last account later, so openBlank waits until bobby shows.
		waitFor(() -> "bobby".equals(field(UiStringValues.LOGINWINDOW_EDITUSERNAMEHINT).getText().toString()));
	}

	/**
	 * Walks the tree depth-first and adds each parent before its children, so the list keeps the
	 * tree order that pictures relies on.
	 */
	private static void views(View root, Class<?> type, List<View> found) {
		if (type.isInstance(root) && root.isClickable()) {
			found.add(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			views(((ViewGroup) root).getChildAt(i), type, found);
		}
	}

	/**
	 * @return the window's clickable pictures: close, more, Google, Facebook, less
	 */
	private List<View> pictures() {
		List<View> found = new ArrayList<View>();
		views(window(), ImageView.class, found);
		return found;
	}

	@Test
	public void goodLoginFromTheAccountList() throws Exception {
		openBlank();
		assertEquals("secret2", field(UiStringValues.LOGINWINDOW_EDITPASSWORDHINT).getText().toString());
		field(UiStringValues.LOGINWINDOW_EDITUSERNAMEHINT).performClick();
		List<View> lists = new ArrayList<View>();
		views(window(), ListView.class, lists);
		ListView list = (ListView) lists.get(0);
		assertEquals(View.VISIBLE, ((View) list.getParent()).getVisibility());
		// The list has no size until it is measured and laid out, and its item views exist only
		// then; 300 by 300 leaves room for both accounts.
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 300, 300);
		shadowOf(list).clickFirstItemContainingText("alice");
		// Idles the main looper so the selection has filled the fields before they are read.
		toast();
		assertEquals("secret1", field(UiStringValues.LOGINWINDOW_EDITPASSWORDHINT).getText().toString());
		// Clearing alice's saved password lets the test check that a successful login writes it
		// back.
		PreferenceUtil.savePwd(app, "alice", "");
		click(UiStringValues.LOGINWINDOW_LOGINBUTTONTEXT);
		waitFor(() -> login.uuid != null);
		assertEquals(1, UiPublicFunctions.getLoginStatus(app));
		assertEquals("secret1", PreferenceUtil.getPwd(app, "alice"));
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		assertEquals("welcome alice", toast());
	}

	@Test
	public void wrongPasswordAndEmptyFields() throws Exception {
		openBlank();
		field(UiStringValues.LOGINWINDOW_EDITPASSWORDHINT).setText("nope99");
		click(UiStringValues.LOGINWINDOW_LOGINBUTTONTEXT);
		waitForToast("wrong account or password");
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		// The request count is taken here so the empty-field checks can prove they send nothing.
		// Those checks toast at once, so they are read without waiting.
		int requests = server.requests();
		field(UiStringValues.LOGINWINDOW_EDITPASSWORDHINT).setText("");
		click(UiStringValues.LOGINWINDOW_LOGINBUTTONTEXT);
		assertEquals(UiStringValues.LOGINWINDOW_INPUTPASSWORDERROR[LANGUAGEINDEX], toast());
		field(UiStringValues.LOGINWINDOW_EDITUSERNAMEHINT).setText("");
		click(UiStringValues.LOGINWINDOW_LOGINBUTTONTEXT);
		assertEquals(UiStringValues.LOGINWINDOW_INPUTACCOUNTERROR[LANGUAGEINDEX], toast());
		assertEquals(requests, server.requests());
	}

	@Test
	public void autoLoginSucceedsOrShowsTheWindow() throws Exception {
		// The latest popup is still the register window from @Before. A successful auto login
		// opens none, while a bad password shows the login window.
		View registerWindow = window();
		new LoginPopWindow(activity, true, "alice", "secret1", gameInfo, login);
		waitFor(() -> login.uuid != null);
		assertEquals(registerWindow, window());
		new LoginPopWindow(activity, true, "alice", "bad", gameInfo, new Login());
		waitForToast("wrong account or password");
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void googleSignInCompletesTheLogin() throws Exception {
		openBlank();
		// Index 2 is the Google picture, in the order listed above pictures.
		pictures().get(2).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(7, started.getIntExtra("thirdid", 0));
		// The page's web client catches loads of this callback url, so setting it lets the
		// redirect with access_token below complete the login.
		FlConstants.GGCallBackUrl = "https://game.example/back";
		FLSdkActivity page = Robolectric.buildActivity(FLSdkActivity.class, started).setup().get();
		// The page's content view holds the WebView as its first child.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://game.example/back?access_token=g1");
		waitFor(() -> login.uuid != null);
		assertEquals(2, UiPublicFunctions.getLoginStatus(app));
	}

	@Test
	public void closeCancels() throws Exception {
		openBlank();
		pictures().get(0).performClick();
		assertTrue(login.cancelled);
	}
}
