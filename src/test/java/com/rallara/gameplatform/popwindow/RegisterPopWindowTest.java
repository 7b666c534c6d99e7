/*
 * Covers the register window. A good registration logs in and saves the password, and a taken name
 * shows the server's message. Input the window rejects by its own rules never reaches the server.
 * Each fill opens a fresh window that reports to the shared login.
 */
package com.rallara.gameplatform.popwindow;

import static com.rallara.gameplatform.popwindow.UiStringValues.LANGUAGEINDEX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.rallara.gameplatform.PlatformTestBase;

import org.junit.Test;

public class RegisterPopWindowTest extends PlatformTestBase {
	private Login login = new Login();

	private void fill(String account, String password, String confirm, boolean agree) {
		register(account, password, confirm, agree, login);
	}

	@Test
	public void goodInputRegistersAndLogsIn() throws Exception {
		fill("player_1", "secret1", "secret1", true);
		waitFor(() -> login.uuid != null);
		assertEquals(1, UiPublicFunctions.getLoginStatus(app));
		assertEquals("secret1", PreferenceUtil.getPwd(app, "player_1"));
		assertEquals("welcome player_1", toast());
	}

	@Test
	public void takenNameShowsTheServerTips() throws Exception {
		fill("player_1", "secret1", "secret1", true);
		waitFor(() -> login.uuid != null);
		// A fresh Login, so the null check below sees only the second attempt.
		login = new Login();
		fill("player_1", "secret2", "secret2", true);
		waitForToast("account player_1 is taken");
		assertNull(login.uuid);
	}

	@Test
	public void clientRulesSendNothing() throws Exception {
		// Each case breaks one rule: the name ab, a five-character password, a mismatched
		// confirmation, then unticked terms. The toasts are read without waiting because these
		// rules are checked before any request.
		fill("ab", "secret1", "secret1", true);
		assertEquals(UiStringValues.REGISTERWINDOW_ACCOUNTINPUTERROR[LANGUAGEINDEX], toast());
		fill("player-1", "12345", "12345", true);
		assertEquals(UiStringValues.REGISTERWINDOW_PASSWORDINPUTERROR[LANGUAGEINDEX], toast());
		fill("player-1", "secret1", "secret2", true);
		assertEquals(UiStringValues.REGISTERWINDOW_PASSWORINCONFORMITY[LANGUAGEINDEX], toast());
		fill("player-1", "secret1", "secret1", false);
		assertEquals(UiStringValues.REGISTERWINDOW_HADREADSERVICE[LANGUAGEINDEX]
				+ UiStringValues.REGISTERWINDOW_FEILIUSERVICE[LANGUAGEINDEX], toast());
		// A count of zero shows that none of the four attempts reached the server.
		assertEquals(0, server.requests());
	}
}
