/*
 * Runs a Facebook login on behalf of the game and reports the outcome through a broadcast.
 * onCreate sets up the Facebook SDK and a callback manager, then starts the login. A successful
 * login with a non-empty user id leads to one of two paths. If no uid is stored yet, an activation
 * request goes first and is chained into the third-party auth login. Otherwise the auth login is
 * sent directly. Every outcome is posted as a message to mHandler, which dismisses the progress
 * dialog, sends the result broadcast or shows a toast, and finishes the activity.
 */
package com.rallara.gameplatform.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginRequest;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

import java.util.Arrays;

public class FaceBookClientLoginActivity extends Activity {
	
	/**
	 * Replaced with a new dialog whenever showProgressDialog finds none showing;
	 * dismissProgressDialog tolerates it still being null.
	 */
	private ProgressDialog LoginProgress;
	private GameInfo gameinfo;
	private AccountInfo ainfo;
	/**
	 * Sent to the auth server as the third_id string, so the value 4 becomes "4".
	 */
	protected static final int FBSOURCEID = 4;
	
	/**
	 * Comes from the "timestamp" extra and is appended to the broadcast action, so a receiver must
	 * register for the action with the same suffix; a missing extra makes the suffix "null".
	 */
	private String timeStamp;
	
	/**
	 * Connects the login result delivered to onActivityResult with the callback registered in
	 * requestFaceBookLoginInit.
	 */
	private CallbackManager callbackManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent loginintent = this.getIntent();
		
		timeStamp = loginintent.getStringExtra("timestamp");
		gameinfo = (GameInfo)loginintent.getSerializableExtra("gameinfo");
		
		// The SDK must be initialized and callbackManager created before requestFaceBookLoginInit
		// registers its callback against it.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		requestFaceBookLoginInit();
	}
	
	private void requestFaceBookLoginInit(){		
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						AccessToken accessToken=loginResult.getAccessToken();
						String userid = accessToken.getUserId();
						// An empty user id shows no dialog, sends no broadcast and leaves the
						// activity open.
						if (!TextUtils.isEmpty(userid)) {
							// With no stored uid the device is activated first and the auth login
							// follows from the activation result; with a uid the auth login is
							// sent directly.
							if (TextUtils.isEmpty(ServiceInfo.getUid(FaceBookClientLoginActivity.this))) {
								showProgressDialog("........");
								requestFaceBookActive(true, FaceBookClientLoginActivity.this, userid);																																									
							} else {
								showProgressDialog("........");
								requestThirdAuthLogin(FaceBookClientLoginActivity.this, userid, FBSOURCEID);
							}
						}
					}

					@Override
					public void onCancel() {
						showToastTips(HandlerTypeUtils.HANDLER_FACEBOOKLOGINCANCEL, "");
					}

					@Override
					public void onError(FacebookException exception) {
						showToastTips(HandlerTypeUtils.HANDLER_FaceBookLoginFailed, "");
					}
				});
		// The login result comes back through onActivityResult, so this only works because that
		// method forwards to callbackManager.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_friends"));		
	}
	
	/**
	 * The token argument carries the Facebook user id, which becomes the unique identifier; city,
	 * gender, nickname, avatar and province are sent as empty strings.
	 */
	private void requestThirdAuthLogin(Context context, String token, int sourceID) {
        NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
            @Override
            public void onResult(ResponseData aData) {
                // 处理返回的结果
            	ainfo = getFlAccountInfo();
                showToastTips(HandlerTypeUtils.HANDLER_FaceBookLoginSuccess, "");
            }

            @Override
            public void onProtocolError(ResponseData aData) {
                // 处理协议错误
            	showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, aData.tips);
            }

            @Override
            public void onError(ResponseErrorInfo aErrorInfo) {
                // 网络返回错误
            	showToastTips(HandlerTypeUtils.HANDLER_FaceBookLoginFailed, "");
            }
        }, context);
        DataCollection mDataCollection = new DataCollection(context);
        mDataCollection.setmGameInfo(gameinfo);
        String city = "";
        String gender = "";
        String nickname = "";
        String profile_image_url = "";
        String third_id = sourceID + "";
        String provincename = "";
        String uniqueIndetify = token;
        // The user id is stored through SinaTokenKeeper before the request goes out, so it is kept
        // even if the login later fails.
        SinaTokenKeeper.keepAccountId(context, token);
        ThirdAuthLoginRequest request = new ThirdAuthLoginRequest(
                mDataCollection, city, gender, profile_image_url, provincename,
                nickname, third_id, uniqueIndetify,gameinfo);
        request.setmUrl(UrlDef.UCENTER_TEST_URL);
        mDataEngine.setmRequest(request);
        ThirdAuthLoginResponse thirdAuthResponse = new ThirdAuthLoginResponse(
                mDataCollection);
        mDataEngine.setmResponse(thirdAuthResponse);
        // Starts the request; the outcome arrives in the callbacks above, which report it only
        // through showToastTips.
        mDataEngine.connection();
    }
	
	public AccountInfo getFlAccountInfo() {
        return new AccountInfo(this);
    }
	
	/**
	 * Every call passes needLogin as true, so a successful activation always chains into
	 * requestThirdAuthLogin with the same user id and source 4. Either error path toasts and
	 * finishes without a broadcast.
	 */
	private void requestFaceBookActive(final boolean needLogin, final Context context, final String userId) {
    	NetDataEngine mDataEngine = new NetDataEngine(
                new NetDataCallBack() {

                    @Override
                    public void onError(ResponseErrorInfo errorInfo) {
                    	showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, errorInfo.mErrorTips);
                    }

                    @Override
                    public void onProtocolError(ResponseData data) {
                    	showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, data.tips);
                    }

                    @Override
                    public void onResult(ResponseData response) {
                    	if (needLogin) {
                    		requestThirdAuthLogin(context, userId, FBSOURCEID);
                    	}
                    }
                }, context);
        DataCollection mDataCollection = new DataCollection(context);
        mDataCollection.setmGameInfo(gameinfo);
        // 申请激活的协议
        ActiveUserRequest request = new ActiveUserRequest(mDataCollection,
        		gameinfo);
        request.setmUrl(UrlDef.GMAE_TEST_URL);
        mDataEngine.setmRequest(request);
        ActiveUserResponse activeResponse = new ActiveUserResponse(
                mDataCollection);
        mDataEngine.setmResponse(activeResponse);
        mDataEngine.connection();   
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the Facebook callback registered in requestFaceBookLoginInit
		// would never receive the login result.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Created with the no-argument constructor during activity construction, so messages are
	 * handled on the looper of the constructing thread. Every handled case finishes the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// showToastTips always stores a String here, often an empty one.
			String tips = (String) msg.obj;
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_FaceBookLoginSuccess://成功
				dismissProgressDialog();
				sendBrocatLoginState("ok", tips);
				finish();
				break;
			case HandlerTypeUtils.HANDLER_FaceBookLoginFailed://失败
				dismissProgressDialog();
				sendBrocatLoginState("failed",tips);
				finish();
				break;
			// No dismiss is needed here, because onCancel runs before any dialog is shown and the
			// back-key path dismisses before posting.
			case HandlerTypeUtils.HANDLER_FACEBOOKLOGINCANCEL://取消
				sendBrocatLoginState("cancel",tips);
				finish();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS://接口错误
				dismissProgressDialog();
				TipToast.getToast(FaceBookClientLoginActivity.this).show(tips);
				finish();
				break;
			default:
				break;
			}

		};
	};
	
	/**
	 * Every outcome goes through mHandler, so dialog, broadcast and finish happen on the handler's
	 * thread rather than in the SDK or network callbacks.
	 */
	private void showToastTips(int mWhat, String tipsString) {
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tipsString;
		mHandler.sendMessage(msg);
	}
	
	private void sendBrocatLoginState(String loginState,String tips) {
		Intent intent = new Intent();
		// For example, timestamp "123" gives action
		// "com.rallara.gameplatform.FLFaceBookLoginActivity.123", with state "ok", "failed" or
		// "cancel".
		intent.setAction("com.rallara.gameplatform.FLFaceBookLoginActivity."+ timeStamp);  
		intent.putExtra("facebookloginstate", loginState);
		intent.putExtra("tips", tips);
		sendBroadcast(intent);
	}
	
	public void showProgressDialog(String progressMsg) {
		// A second call while a dialog is showing keeps the existing dialog and its message.
		if ((null == LoginProgress) || (!LoginProgress.isShowing())) {
			LoginProgress = new ProgressDialog(FaceBookClientLoginActivity.this);
			if (LoginProgress != null) {
				LoginProgress.setMessage(progressMsg);
				LoginProgress.setIndeterminate(true);
				LoginProgress.setCancelable(true);
				LoginProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dismissProgressDialog();
							showToastTips(HandlerTypeUtils.HANDLER_FACEBOOKLOGINCANCEL, "");
						}
						// Returning true for every key consumes it, so the dialog's own back
						// handling never runs and back goes through the cancel path instead.
						return true;
					}
				});
				LoginProgress.show();
			}
		}
	}
	
	public void dismissProgressDialog() {
		if (LoginProgress != null)
			LoginProgress.dismiss();
	}

}
