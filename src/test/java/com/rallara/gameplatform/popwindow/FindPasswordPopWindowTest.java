/*
 * Resets a forgotten password with a code sent to the bound address. The @Before registers an
 * account, binds an address on the server, requests a code and types the new password twice. Each
 * test then only enters the code and presses reset. dismissed flips when the window's dismiss
 * callback runs.
 */
package com.rallara.gameplatform.popwindow;

import static com.rallara.gameplatform.popwindow.UiStringValues.LANGUAGEINDEX;
import static org.junit.Assert.assertEquals;

import com.rallara.gameplatform.PlatformTestBase;

import org.junit.Before;
import org.junit.Test;

public class FindPasswordPopWindowTest extends PlatformTestBase {
	private boolean dismissed;

	@Before
	public void boundAccount() throws Exception {
		register("player1", "secret1");
		server.bindAddress("player1", "p1@example.com");

		// The lambda is the window's dismiss callback; codeResetsThePassword waits on it.
		new FindPasswordPopWindow(activity, gameInfo, "player1", () -> dismissed = true);
		type(UiStringValues.FINDPASSWORD_INPUTBOUNDEMAILORMOBILE, "p1@example.com");
		click(UiStringValues.FINDPASSWORD_GETCODE);
		waitForToast(UiStringValues.FINDPASSWORD_SENDCODEPROMPT[LANGUAGEINDEX].replace("xxx", "p1@example.com"));
		type(UiStringValues.FINDPASSWORD_INPUTPASSWROD, "secret2");
		type(UiStringValues.FINDPASSWORD_CHECKPASSWROD, "secret2");
	}

	@Test
	public void codeResetsThePassword() throws Exception {
		type(UiStringValues.FINDPASSWORD_INPUTCHECKCODE, server.lastMessage("p1@example.com"));
		click(UiStringValues.FINDPASSWORD_RESETPASSWORD);
		waitFor(() -> dismissed);
		assertEquals("secret2", server.password("player1"));
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		// Prefixing x guarantees a mismatch with the code the server sent, so the stored password
		// must stay the old one.
		type(UiStringValues.FINDPASSWORD_INPUTCHECKCODE, "x" + server.lastMessage("p1@example.com"));
		click(UiStringValues.FINDPASSWORD_RESETPASSWORD);
		waitForToast("wrong code");
		assertEquals("secret1", server.password("player1"));
	}
}
