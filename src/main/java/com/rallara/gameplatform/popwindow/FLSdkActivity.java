/*
 * Runs the provider's token sign-in in a WebView and turns the returned access token into a
 * platform login. onCreate picks the sign-in page and callback URL from the thirdid extra. The
 * WebView client catches the redirect to the callback, pulls out the token and passes it to
 * signedIn, which keeps it and sends the login request through activeThen. The outcome comes back
 * to mHandler, and each outcome handled here ends in finish, after which onDestroy sends the
 * closing broadcast.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginRequest;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.rallara.gameplatform.FlConstants;

/**
 * Third-party sign-in: the provider's page in a WebView (Google for thirdid 7, Facebook for 4,
 * with the parameters the game set in FlConstants). When the page is sent to the callback URL, the
 * token it carries logs the account in with the platform. The login window hears the outcome as a
 * broadcast: "ok" with the tips on success, then "closed" when this activity ends.
 */
public class FLSdkActivity extends Activity {
	private GameInfo mGameInfo;
	private int mThirdId;
	private String mTimeStamp;
	private String mCallBackUrl;

	/**
	 * Both cases finish the activity: an error shows its toast first, and a success first
	 * broadcasts "ok" with the server's tips.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
				TipToast.getToast(FLSdkActivity.this).show(tips);
				finish();
				break;
			case HandlerTypeUtils.HANDLER_LOGIN_SUCCESS:
				sendBrocatLoginState("ok", tips);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mGameInfo = (GameInfo) intent.getSerializableExtra("gameinfo");
		// 0 when the extra is missing, which falls to the default case and ends the activity.
		mThirdId = intent.getIntExtra("thirdid", 0);
		// The timestamp only names the broadcast action, so a receiver can listen for the results
		// of this one launch.
		mTimeStamp = intent.getStringExtra("timestamp");
		String page;
		switch (mThirdId) {
		case 4:
			mCallBackUrl = FlConstants.FbCallBackUrl;
			page = "https://www.facebook.com/dialog/oauth?client_id=" + Uri.encode(FlConstants.FbAppId);
			break;
		case 7:
			mCallBackUrl = FlConstants.GGCallBackUrl;
			page = "https://accounts.google.com/o/oauth2/auth?scope=email&client_id=" + Uri.encode(FlConstants.GGAppId);
			break;
		default:
			finish();
			return;
		}
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the redirect to the callback URL is taken over; every other page, provider
				// pages included, loads in the WebView as usual.
				if (mCallBackUrl != null && url.startsWith(mCallBackUrl)) {
					// The token comes back in the URL fragment, so '#' is turned into a query
					// separator before parsing: cb#access_token=t becomes cb?access_token=t, and
					// cb?x=1#access_token=t becomes cb?x=1&access_token=t.
					signedIn(Uri.parse(url.replace('#', url.contains("?") ? '&' : '?')).getQueryParameter("access_token"));
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		// response_type=token asks the provider to put the token in the redirect to mCallBackUrl,
		// which the client above catches.
		webView.loadUrl(page + "&response_type=token&redirect_uri=" + Uri.encode(mCallBackUrl));
	}

	/**
	 * The provider sent the page back: a token logs in, none means the player did not sign in.
	 */
	private void signedIn(final String token) {
		// A redirect with no token, or an empty one, ends the activity without a message.
		if (TextUtils.isEmpty(token)) {
			finish();
			return;
		}
		SinaTokenKeeper.keepAccountId(this, token);
		UiPublicFunctions.activeThen(this, mGameInfo, mHandler, new Runnable() {
			public void run() {
				requestThirdAuthLogin(token);
			}
		});
	}

	private void requestThirdAuthLogin(String token) {
		DataCollection dataCollection = UiPublicFunctions.newDataCollection(this, mGameInfo);
		// Only the third-party id and the token are filled; the other five string fields are sent
		// empty.
		ThirdAuthLoginRequest request = new ThirdAuthLoginRequest(dataCollection, "", "", "", "", "",
				Integer.toString(mThirdId), token, mGameInfo);
		UiPublicFunctions.sendRequest(this, request, UrlDef.UCENTER_TEST_URL, new ThirdAuthLoginResponse(dataCollection),
				new UiPublicFunctions.ToastCallBack(mHandler) {
					public void onResult(ResponseData aData) {
						((ThirdAuthLoginResponse) aData).savePropertiesInfo();
						send(HandlerTypeUtils.HANDLER_LOGIN_SUCCESS, aData.tips);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Sent on every destroy, also after "ok", so the receiver hears "closed" last.
		sendBrocatLoginState("closed", "");
		super.onDestroy();
	}

	private void sendBrocatLoginState(String loginState, String tips) {
		// The action ends in the launch timestamp, so a receiver must register for exactly this
		// string, e.g. the prefix followed by 123 for timestamp 123.
		Intent intent = new Intent("com.rallara.gameplatform.FLThirdLoginActivity." + mTimeStamp);
		intent.putExtra("loginstate", loginState);
		intent.putExtra("tips", tips);
		sendBroadcast(intent);
	}
}
