/*
 * Stand-in for the Facebook login SDK (com.facebook), a sign-in service. The served SDK needs a
 * dozen support-library AARs and Facebook's servers, so this plain version has only the members
 * the app calls: the sign-in is a stand-in activity that answers with a user id.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
	}
}
