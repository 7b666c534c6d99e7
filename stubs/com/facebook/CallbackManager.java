/*
 * Stand-in for the Facebook login SDK (com.facebook), a sign-in service. The served SDK needs a
 * dozen support-library AARs and Facebook's servers, so this plain version has only the members
 * the app calls: the sign-in is a stand-in activity that answers with a user id.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.login.LoginResult;

/**
 * Hands the sign-in activity's result to the registered callback: OK with a user id is a success,
 * cancel is a cancel, anything else an error.
 */
public class CallbackManager {
	private FacebookCallback<LoginResult> mCallback;

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public void setCallback(FacebookCallback<LoginResult> callback) {
		mCallback = callback;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		String userId = data == null ? null : data.getStringExtra(com.facebook.login.LoginManager.EXTRA_USER_ID);
		if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(userId)) {
			mCallback.onSuccess(new LoginResult(new AccessToken(userId)));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			mCallback.onCancel();
		} else {
			mCallback.onError(new FacebookException("sign-in failed"));
		}
		return true;
	}
}
