/*
 * Drives the account windows through their visible text against the platform server the base class
 * starts: account management, the security prompt, the quick-register window and the user
 * agreement page. Each test asserts both the server's records and the locally stored state.
 * Listener callbacks land in event and in the shared Login. The tests poll these with waitFor
 * because the windows answer only after the server replies. Most tests first register an account,
 * so that it is the logged-in one when a window opens.
 */
package com.rallara.gameplatform.popwindow;

import static com.rallara.gameplatform.popwindow.UiStringValues.LANGUAGEINDEX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.rallara.gameplatform.PlatformTestBase;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnAgreement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountWindowsTest extends PlatformTestBase {
	private final Login login = new Login();
	/**
	 * Volatile because listener callbacks write it while waitFor conditions read it. It starts
	 * empty, so equals checks never meet null and the agreement test can build "agree refuse" with
	 * +=.
	 */
	private volatile String event = "";
	private final FLOnAccountManagerListener manager = new FLOnAccountManagerListener() {
		public void OnSettingComplete() {
			event = "setting";
		}

		public void OnLogout() {
			event = "logout";
		}
	};

	/**
	 * Picks the entry of a localized string array for the language index the windows themselves
	 * read.
	 */
	private String text(String[] name) {
		return name[LANGUAGEINDEX];
	}

	@Test
	public void changePassword() throws Exception {
		register("alice", "secret1");
		new ManagerAccountPopWindow(activity, gameInfo, manager, null);
		click(UiStringValues.MANAGERACCOUNTWINDOW_CHANGEPASSWORD);
		// A wrong old password goes first, so the server refuses it and the window toasts the
		// old-password error. The same window is then retried with only the old field changed.
		type(UiStringValues.MANAGERACCOUNTWINDOW_PLEASEINPUTOLDPASSWORD, "wrong1");
		type(UiStringValues.MANAGERACCOUNTWINDOW_PLEASEINPUTNEWPASSWORD, "secret2");
		type(UiStringValues.MANAGERACCOUNTWINDOW_PLEASECHECKNEWPASSWORD, "secret2");
		click(UiStringValues.MANAGERACCOUNTWINDOW_SAVE);
		waitForToast(text(UiStringValues.MANAGERACCOUNTWINDOW_OLDPASSWORDERROR));
		type(UiStringValues.MANAGERACCOUNTWINDOW_PLEASEINPUTOLDPASSWORD, "secret1");
		click(UiStringValues.MANAGERACCOUNTWINDOW_SAVE);
		waitFor(() -> event.equals("setting"));
		// Both the server's record and the locally saved password must follow the change.
		assertEquals("secret2", server.password("alice"));
		assertEquals("secret2", PreferenceUtil.getPwd(app, "alice"));
	}

	@Test
	public void logout() throws Exception {
		register("alice", "secret1");
		new ManagerAccountPopWindow(activity, gameInfo, manager, null);
		click(UiStringValues.MANAGERACCOUNTWINDOW_ACCOUNTLOGOUT);
		// Logout asks for confirmation in a dialog rather than in the popup window, so OK is
		// looked up in the dialog's decor view. The listener and the login status change on that
		// click without any wait.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(UiStringValues.PUBLIC_OK)).performClick();
		assertEquals("logout", event);
		// 0 is the logged-out status; the other tests see 1 after a platform login and 2 after a
		// third-party one.
		assertEquals(0, UiPublicFunctions.getLoginStatus(app));
	}

	@Test
	public void promptLinksTheAddressThenShowsNothing() throws Exception {
		register("alice", "secret1");
		new SecurityPromptPopWindow(activity, gameInfo, manager, login);
		assertTrue(find(window(), text(UiStringValues.SECURITYPROMPT_SAYLINK)) != null);
		click(UiStringValues.SECURITYPROMPT_LINKNOW);
		type(UiStringValues.ACCOUNTSECUTITYSETTING_INPUTEMAIL, "a@example.com");
		click(UiStringValues.ACCOUNTSECUTITYSETTING_GETCODE);
		// The prompt text holds xxx where the address goes, so the expected toast is built by the
		// same replacement.
		waitForToast(text(UiStringValues.FINDPASSWORD_SENDCODEPROMPT).replace("xxx", "a@example.com"));
		// A code that cannot match must be refused before the real one is entered; the real one is
		// the server's last message to the address.
		type(UiStringValues.FINDPASSWORD_INPUTCHECKCODE, "x");
		click(UiStringValues.ACCOUNTSECUTITYSETTING_CHECKFINISH);
		waitForToast(text(UiStringValues.ACCOUNTSECUTITYSETTING_CHECKCODEERROR));
		type(UiStringValues.FINDPASSWORD_INPUTCHECKCODE, server.lastMessage("a@example.com"));
		click(UiStringValues.ACCOUNTSECUTITYSETTING_CHECKFINISH);
		waitFor(() -> event.equals("setting"));
		// isChecked "1" records the linked address. A second prompt then shows no window, so the
		// latest popup stays the link window.
		assertEquals("1", new PropertiesInfo(app).isChecked);
		View linkWindow = window();
		new SecurityPromptPopWindow(activity, gameInfo, manager, login);
		assertEquals(linkWindow, window());
	}

	@Test
	public void promptBindsAThirdPartyAccount() throws Exception {
		facebookLogin("fb7");
		// Status 2 marks a third-party login, for which the prompt offers binding instead of
		// linking.
		assertEquals(2, UiPublicFunctions.getLoginStatus(app));
		new SecurityPromptPopWindow(activity, gameInfo, manager, login);
		assertTrue(find(window(), text(UiStringValues.SECURITYPROMPT_SAYBIND)) != null);
		click(UiStringValues.SECURITYPROMPT_BINDNOW);
		click(UiStringValues.BINDACCOUNT_GETUSERBUTTON);
		// The bind window asks the server for a user name and fills the field only when the answer
		// arrives.
		waitFor(() -> find(window(), text(UiStringValues.REGISTERWINDOW_PLEASEINPUTUSERNAME)).getText().length() > 0);
		String name = find(window(), text(UiStringValues.REGISTERWINDOW_PLEASEINPUTUSERNAME)).getText().toString();
		type(UiStringValues.REGISTERWINDOW_PLEASEINPUTPASSWORD, "secret9");
		click(UiStringValues.BINDACCOUNT_BINDBUTTON);
		waitFor(() -> event.equals("setting"));
		// After binding, the login counts as a platform account (status 1) with the password typed
		// here.
		assertEquals(1, UiPublicFunctions.getLoginStatus(app));
		assertEquals("secret9", server.password(name));
	}

	@Test
	public void loginExNoRegistersTheOfferedAccount() throws Exception {
		new LoginExNoPopWindow(activity, gameInfo, login);
		// The offered name and password come from the server, so the test waits until they fill
		// the fields before reading them.
		waitFor(() -> find(window(), text(UiStringValues.REGISTERWINDOW_PLEASEINPUTUSERNAME)).getText().length() > 0);
		String name = find(window(), text(UiStringValues.REGISTERWINDOW_PLEASEINPUTUSERNAME)).getText().toString();
		String password = find(window(), text(UiStringValues.REGISTERWINDOW_PLEASEINPUTPASSWORD)).getText().toString();
		click(UiStringValues.LOGINWINDOW_LOGINBUTTONTEXT);
		waitFor(() -> login.uuid != null);
		assertEquals(password, server.password(name));
		assertEquals(1, UiPublicFunctions.getLoginStatus(app));
	}

	@Test
	public void agreementButtonsReachTheListener() throws Exception {
		// The page is shown once per button, in this order, so event gathers agree and then
		// refuse.
		for (String[] button : new String[][] { UiStringValues.PUBLIC_OK, UiStringValues.PUBLIC_CANCEL }) {
			ShowUserAgreementActivity.getInstance(activity, new FLOnAgreement() {
				public void OnAgree() {
					event += "agree ";
				}

				public void OnRefuse() {
					event += "refuse";
				}
			}).showActivity();
			// showActivity only starts an intent; building an activity from that intent is what
			// runs the page.
			ShowUserAgreementActivity page = Robolectric.buildActivity(ShowUserAgreementActivity.class,
					shadowOf(activity).getNextStartedActivity()).setup().get();
			find(page.getWindow().getDecorView(), text(button)).performClick();
			assertTrue(page.isFinishing());
		}
		assertEquals("agree refuse", event);
	}
}
