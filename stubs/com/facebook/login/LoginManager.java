/*
 * Stand-in for the Facebook login SDK (com.facebook), a sign-in service. The served SDK needs a
 * dozen support-library AARs and Facebook's servers, so this plain version has only the members
 * the app calls: the sign-in is a stand-in activity that answers with a user id.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
	public static final String EXTRA_USER_ID = "user_id";
	private static final int REQUEST_CODE = 64206;
	private static final LoginManager INSTANCE = new LoginManager();

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.setCallback(callback);
	}

	/**
	 * Starts the sign-in activity; its result goes to the activity's onActivityResult.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		activity.startActivityForResult(new Intent(activity, SignInActivity.class), REQUEST_CODE);
	}

	/**
	 * The sign-in page: a user id and a sign-in button; back cancels.
	 */
	public static class SignInActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout page = new LinearLayout(this);
			page.setOrientation(LinearLayout.VERTICAL);
			final EditText userId = new EditText(this);
			userId.setHint("Facebook user id");
			Button signIn = new Button(this);
			signIn.setText("Sign in");
			signIn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setResult(RESULT_OK, new Intent().putExtra(EXTRA_USER_ID, userId.getText().toString()));
					finish();
				}
			});
			page.addView(userId);
			page.addView(signIn);
			setContentView(page);
		}
	}
}
