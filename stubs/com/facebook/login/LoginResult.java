/*
 * Stand-in for the Facebook login SDK (com.facebook), a sign-in service. The served SDK needs a
 * dozen support-library AARs and Facebook's servers, so this plain version has only the members
 * the app calls: the sign-in is a stand-in activity that answers with a user id.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
	private final AccessToken mAccessToken;

	public LoginResult(AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}
}
