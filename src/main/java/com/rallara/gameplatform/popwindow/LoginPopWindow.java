/*
 * Shows a scaled login popup and runs the network calls and broadcast hand-offs behind it. The
 * constructor starts the account-history request at once. It then either sends a login with the
 * stored credentials or builds and shows the window. Network callbacks and broadcast receivers
 * never touch views directly: they post a message through showToastTips, and mHandler acts on it
 * on the handler's thread. The results include filling the edit boxes, switching the selected
 * account, dismissing the window and reporting to FLOnLoginListener. The third-party buttons start
 * another activity and wait for a broadcast whose action ends in a random token made for that
 * launch.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gameplatform.Activity.FaceBookClientLoginActivity;
import com.rallara.gameplatform.VersionType;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.ucenter.AccountRecord;
import com.fl.gamehelper.protocol.ucenter.AccountRecordRequest;
import com.fl.gamehelper.protocol.ucenter.AccountRecordResponse;
import com.fl.gamehelper.protocol.ucenter.LoginRequest;
import com.fl.gamehelper.protocol.ucenter.LoginResponse;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Passes itself to BasePopWindow as the PopWindowInterface, so the base layout's back and close
 * controls come back here as backbuttonclick and closewindow.
 */
public class LoginPopWindow implements PopWindowInterface, PopupWindow.OnDismissListener {
	private Context context;
	// 游戏信息
	private GameInfo gameInfo;
	//登录回调
	private FLOnLoginListener loginListener;
	// 背景图片的缩放大小
	private float scale;
	// 默认布局宽高
	private int designWidth = 610;
	private int designHeight = 550;
	// 背景图的兼容布局参数
	private RelativeLayout.LayoutParams baseWindowparmsParams;

	// windows窗口
	private PopupWindow mPopupWindow;

	// windows窗口view
	private View currentWindowView;

	// 用户选择
	private LinearLayout linearUserList;

	/**
	 * Kept as a field so reLocalUserlist can move the dropdown by rewriting its margins without
	 * rebuilding the layout.
	 */
	private RelativeLayout.LayoutParams linearUserListParams;
	// 向下箭头布局
	private LinearLayout linear11;
	// 第三方登陆布局
	private LinearLayout linear12;

	// 编辑框对象
	private EditText editusername;
	private EditText editpassword;
	/**
	 * Chooses the failure path in requestLogin: true reports HANDLER_AUTOLOGIN_FAILLED, which
	 * falls back to showing the window; false only shows a toast.
	 */
	private boolean autoLogin;
	private ListView listAccounts;

	/**
	 * Filled by requestAccountRecords in response order; index 0 is the name loadData puts in the
	 * edit box, and the same list object backs the dropdown adapter.
	 */
	private ArrayList<String> accountRecords = new ArrayList<String>();

	/**
	 * Both receivers are created once in the constructor and registered again for each third-party
	 * launch under a new token-suffixed action.
	 */
	private FaceBookLoginStateReceiver faceBookLoginStateReceiver;
	private ThirdLoginStateReceiver thirdLoginStateReceiver;
	/**
	 * One static generator shared by all instances, used only by newRequestToken.
	 */
	private static final SecureRandom requestTokenRandom = new SecureRandom();
	/**
	 * Single place where UI work happens for network and broadcast results; msg.obj is always the
	 * String passed to showToastTips (a tip text, an account name or a tag).
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
				// Only the tag sent by requestAccountRecords triggers loadData, so the edit boxes
				// are filled after the account list has arrived.
				if(tips.equals("ini_edittext")) {
					loadData();
				}
				break;
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
				TipToast.getToast(context).show(tips);
				break;
			case HandlerTypeUtils.HANDLER_UPDATE_UI:
				dropdowusrnameSelected(tips);
				break;
			case HandlerTypeUtils.HANDLER_LOGIN_SUCCESS:
				// On the auto-login path no window may exist or be showing, so dismiss is guarded.
				if (mPopupWindow != null && mPopupWindow.isShowing())
					mPopupWindow.dismiss();
				AccountInfo accountInfo = new AccountInfo(context);
				// Reads the uuid, sign and timestamp back from stored account data; in
				// requestLogin this message is posted only after savePropertiesInfo, so the stored
				// values belong to the login that just finished.
				loginListener.OnLoginComplete(accountInfo.getUuid(),accountInfo.getSign(),accountInfo.getTimestamp());
				//登录成功之后的初始化操作
				new UiPublicFunctions().initializeAfterLogin(context,gameInfo);
				if (!tips.equals(""))
					TipToast.getToast(context).showAtTop(tips);
				break;
			case HandlerTypeUtils.HANDLER_AUTOLOGIN_FAILLED:
				// Auto-login failed: the constructor never built a window on this path, so
				// showWindow builds it here and lets the user log in by hand.
				TipToast.getToast(context).show(tips);
				showWindow();
				break;
			case HandlerTypeUtils.HANDLER_THIRD_FaceBookLOGINSUCCESS:
				if (mPopupWindow != null && mPopupWindow.isShowing())
					mPopupWindow.dismiss();
				AccountInfo faceBookAccountInfo = new AccountInfo(context);
				loginListener.OnLoginComplete(faceBookAccountInfo.getUuid(),faceBookAccountInfo.getSign(),faceBookAccountInfo.getTimestamp());
				//登录成功之后的初始化操作
				new UiPublicFunctions().initializeAfterLogin(context,gameInfo);
				if (!tips.equals(""))
					TipToast.getToast(context).showAtTop(tips);
				// The receiver was registered in faceBookLoginForClient; it is unregistered here
				// after the result is handled, so a later launch can register it again under a new
				// token.
				faceBookLoginStateReceiver.unregisteMe(faceBookLoginStateReceiver);
				break;
			case HandlerTypeUtils.HANDLER_THIRD_FaceBookLOGINFAILED:
				loginListener.OnLoginFailed();
				faceBookLoginStateReceiver.unregisteMe(faceBookLoginStateReceiver);
				break;
			case HandlerTypeUtils.HANDLER_THIRD_FaceBookLOGINCANCEL:
				loginListener.OnLoginCancel();
				faceBookLoginStateReceiver.unregisteMe(faceBookLoginStateReceiver);
				break;
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS_AT_TOP:
				TipToast.getToast(context).showAtTop(tips);
				break;
			}
		}
	};

	// 构造函数
	public LoginPopWindow(Context context, Boolean autoLogin, String userName, String password, GameInfo gameInfo, FLOnLoginListener loginListener) {
		// The views are created here, before initData, because the async account-history result
		// fills editusername, editpassword and listAccounts through loadData and needs them to
		// exist.
		this.context = context;
		this.gameInfo = gameInfo;		
		this.loginListener = loginListener;
		this.autoLogin = autoLogin;
		faceBookLoginStateReceiver = new FaceBookLoginStateReceiver();
		thirdLoginStateReceiver = new ThirdLoginStateReceiver();
		editusername = new EditText(context);
		editpassword = new EditText(context);
		this.listAccounts = new ListView(context);
		this.linearUserList = new LinearLayout(context);
		this.linear11 = new LinearLayout(context);
		this.linear12 = new LinearLayout(context);
		// Every pixel size in this class is a design value times this factor.
		scale = UiPublicFunctions.getScale(context);
		// Starts the account or activation request before deciding between auto-login and showing
		// the window; its result may arrive before or after the window appears, since only the
		// handler touches the views.
		initData();

		if (autoLogin) {
			editusername.setText(userName);
			editpassword.setText(password);
			// Auto-login sends the request without building any UI; the window appears only if the
			// login fails.
			requestLogin(userName, password);
		} else {
			currentWindowView = createMyUi();
			showWindow();
		}
	}

	// 显示窗口
	private void showWindow() {
		// The Runnable runs at once on the calling thread; a fresh TextView is the parent handed
		// to showAtLocation. It is called again when the forgot-password or register popups close,
		// and then reuses the existing mPopupWindow.
		new Runnable() {
			@Override
			public void run() {
				TextView tv = new TextView(context);
				createPopWindow(tv);
			}
		}.run();
	}

	/**
	 * With no stored uid the device is first activated (without a login) and no account history is
	 * requested; with a uid, past accounts are fetched to fill the dropdown.
	 */
	protected void initData() {
		String uid = ServiceInfo.getUid(context);
		boolean isrequestAccountRecords = TextUtils.isEmpty(uid);
		if (isrequestAccountRecords) {
			requestActive(false, "", "");
		} else {
			requestAccountRecords();
		}
	}
	/**
	 * 点击QQ登录
	 */
	public void qqClick() {
		// Each click helper only passes a different thirdid to showThirdLoginActivity.
		showThirdLoginActivity(6);
	}

	/**
	 * 点击新浪登录
	 */
	private void sinaClick() {
		showThirdLoginActivity(2);
	}
	
	private void googleClick()
	{
		showThirdLoginActivity(7);
	}
	
	private void facebookClick() {
		showThirdLoginActivity(4);
	}
	
	
	/**
	 * Registers the receiver before starting the activity, so a result broadcast sent by that
	 * activity under this token can be received.
	 */
	private void faceBookLoginForClient() {
		if (mPopupWindow != null && mPopupWindow.isShowing())
			mPopupWindow.dismiss();
		String timeStamp = newRequestToken();
		Log.i("wl","startGoogleLogin");
		// The token is both the receiver's action suffix and the "timestamp" extra, so the started
		// activity can address its result to this registration only.
		faceBookLoginStateReceiver.registeMe(faceBookLoginStateReceiver, timeStamp);
		Intent intent = new Intent(context,FaceBookClientLoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("gameinfo", gameInfo);
		intent.putExtra("timestamp", timeStamp);
		intent.putExtras(bundle);
		((Activity) context).startActivity(intent);
	}
	
	/**
	 * Masking with Long.MAX_VALUE clears the sign bit, so the text is never negative: a draw of -1
	 * becomes 9223372036854775807.
	 */
	private static String newRequestToken() {
		return Long.toString(requestTokenRandom.nextLong() & Long.MAX_VALUE);
	}

	/**
	 * Requires context to be an Activity because of the cast below; the result comes back to
	 * thirdLoginStateReceiver under the action ending in this call's token.
	 */
	private void showThirdLoginActivity(int thirdid)
	{
		String timeStamp = newRequestToken();
		thirdLoginStateReceiver.registeMe(thirdLoginStateReceiver, timeStamp);
		Intent intent = new Intent(context, FLSdkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("gameinfo", gameInfo);
		intent.putExtra("frmtype", 0);
		intent.putExtra("thirdid", thirdid);
		intent.putExtra("timestamp", timeStamp);
		intent.putExtras(bundle);
		((Activity) context).startActivity(intent);
	}

	private void showAccountList() {
		// The dropdown opens only with two or more names; with one name, loadData has already put
		// it in the edit box. It is repositioned first so it sits under the username field.
		if (this.accountRecords.size() > 1) {
			reLocalUserlist();
			this.linearUserList.setVisibility(View.VISIBLE);
		}
	}

	private void hideAccountList() {
		// Both hide paths call this, so it may run when the list is already gone; the check avoids
		// redundant visibility changes.
		if (this.linearUserList.getVisibility() == View.VISIBLE)
			this.linearUserList.setVisibility(View.GONE);
	}

	private void loadData() {
		// With no account records the username box is left as it is and the password lookup uses
		// an empty account name.
		String firstAcount = "";
		if (!accountRecords.isEmpty()) {
			firstAcount = accountRecords.get(0);
			editusername.setText(firstAcount);
		}
		editpassword.setText(PreferenceUtil.getPwd(context, firstAcount));
		// The adapter wraps the same accountRecords list; 26 * scale is the size value the adapter
		// receives.
		listAccounts.setAdapter(new AccountListArrayAdapter(context, 26 * scale, accountRecords));
	}

	/**
	 * Reached through HANDLER_UPDATE_UI from the list's item click; setting the username text also
	 * fires the TextWatcher, which hides the list as well.
	 */
	private void dropdowusrnameSelected(String accountName) {
		editusername.setText(accountName);
		editpassword.setText(PreferenceUtil.getPwd(context, accountName));
		hideAccountList();
	}

	/**
	 * Runs once from initData when a uid exists; errors and protocol errors only show a toast, so
	 * the boxes stay empty and the dropdown stays closed.
	 */
	private void requestAccountRecords() {
		DataCollection mDataCollection;
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS,aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS,aData.tips);
			}

			@Override
			public void onResult(ResponseData aData) {
				if (aData instanceof AccountRecordResponse) {
					AccountRecordResponse accountRespose = (AccountRecordResponse) aData;
					// Names are appended to the shared list, and the adapter is attached
					// afterwards by loadData on the handler's thread.
					for (AccountRecord accountRecord : accountRespose.getAccountRecord()) {
						accountRecords
								.add(accountRecord.getmShowName());
					}
					// Uses the generic message poster with a tag instead of tip text; the handler
					// compares this tag before calling loadData.
					showToastTips(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER,"ini_edittext");
					return;
				}
			}
		}, this.context);
		mDataCollection = new DataCollection(this.context);
		mDataCollection.setmGameInfo(gameInfo);
		AccountRecordRequest accountRequest = new AccountRecordRequest(
				mDataCollection,gameInfo);
		// Account history and login both go to UrlDef.UCENTER_TEST_URL, while activation in
		// requestActive uses UrlDef.GMAE_TEST_URL.
		accountRequest.setmUrl(UrlDef.UCENTER_TEST_URL);
		mDataEngine.setmRequest(accountRequest);
		AccountRecordResponse accountRespose = new AccountRecordResponse(
				mDataCollection);
		mDataEngine.setmResponse(accountRespose);
		mDataEngine.connection();
	}

	/**
	 * create Pop window 创建弹窗
	 * 
	 * parent:要显示的view
	 */
	public void createPopWindow(View parent) {
		// 自动登录时尚未构建布局
		if (currentWindowView == null) {
			// On the auto-login failure path the constructor skipped createMyUi, so the layout is
			// built on first display here.
			currentWindowView = createMyUi();
		}
		// The PopupWindow is created once and reused for every later showWindow call, for example
		// after returning from the register popup.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(currentWindowView,
					(int) (scale * designWidth), (int) (scale * designHeight));
		}
		// Focus is needed for the edit boxes to get the soft keyboard and for the root view to
		// receive the back key below.
		mPopupWindow.setFocusable(true);
		// Touches outside the window do not close it; only closewindow, backbuttonclick or a
		// sub-popup flow dismisses it.
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());
		// 更新窗口状态
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(this);
		// 计算坐标，显示在中间
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// The root view must be focusable in touch mode for its OnKeyListener to see the back key.
		currentWindowView.setFocusable(true);
		currentWindowView.setFocusableInTouchMode(true);
		currentWindowView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only on ACTION_UP so one press closes once, reporting a cancel through
				// closewindow; returning false leaves the event to other handlers.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if (mPopupWindow != null) {
						closewindow();
					}
				}
				return false;
			}
		});
	}

	// 构建基础布局
	public View createMyUi() {
		RelativeLayout retRelativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams retlayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		retRelativeLayout.setLayoutParams(retlayoutParams);

		// base布局文件
		BasePopWindow basePopWindowLayout = new BasePopWindow(context, scale, false,false, true, this);
		// The base panel is 427 design units tall; its 62-unit top margin leaves room above it and
		// is changed in place by the show and hide methods for the third-party panel.
		baseWindowparmsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (427 * scale));
		basePopWindowLayout.setLayoutParams(baseWindowparmsParams);
		// Setting the margin after setLayoutParams still works because the view holds this same
		// params object.
		baseWindowparmsParams.topMargin = (int) (62 * scale);
		
		// 窗口标题
		RelativeLayout.LayoutParams linearWindowTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearWindowTitle = new LinearLayout(context);
		linearWindowTitle.setLayoutParams(linearWindowTitleParams);
		linearWindowTitle.setOrientation(LinearLayout.HORIZONTAL);
		// The title and the middle block are placed by top margins inside the base panel (50 and
		// 150 design units), not by relative rules.
		linearWindowTitleParams.topMargin = (int) (50 * scale);
		linearWindowTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView textWindowTitle = new TextView(context);
		textWindowTitle.setTextColor(Color.rgb(0, 0, 0));
		textWindowTitle.setText(UiStringValues.LOGINWINDOW_TITLE[UiStringValues.LANGUAGEINDEX]);
		TextPaint tp = textWindowTitle.getPaint();
		tp.setFakeBoldText(true);
		textWindowTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * scale);
		linearWindowTitle.addView(textWindowTitle);

		// 中间base布局
		RelativeLayout.LayoutParams linearmidbaseParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearmidbase = new LinearLayout(context);
		linearmidbase.setLayoutParams(linearmidbaseParams);
		linearmidbase.setOrientation(LinearLayout.HORIZONTAL);
		linearmidbaseParams.topMargin = (int) (150 * scale);
		linearmidbase.setGravity(Gravity.CENTER);

		// 包含用户名，密码等的布局管理器
		LinearLayout.LayoutParams linearusernameParams = new LinearLayout.LayoutParams(
				(int) (372 * scale), (int) (66 * scale));
		LinearLayout linearusername = new LinearLayout(context);
		linearusername.setLayoutParams(linearusernameParams);
		linearusername.setOrientation(LinearLayout.HORIZONTAL);
		// One drawable instance is used as the background of both input boxes.
		Drawable inputdbDrawable = UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "inputbox.png");
		linearusername.setBackgroundDrawable(inputdbDrawable);
		linearusername.setGravity(Gravity.CENTER_VERTICAL);

		// editusername
		editusername.setHint(UiStringValues.LOGINWINDOW_EDITUSERNAMEHINT[UiStringValues.LANGUAGEINDEX]);
		editusername.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23 * scale);
		editusername.setTextColor(Color.rgb(0, 0, 0));
		editusername.setMinLines(1);
		editusername.setBackgroundDrawable(new BitmapDrawable());
		editusername.setGravity(Gravity.CENTER_VERTICAL);
		// Tapping the username box toggles the dropdown; showAccountList still does nothing with
		// fewer than two names.
		editusername.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linearUserList.getVisibility() == View.VISIBLE)
					hideAccountList();
				else
					showAccountList();
			}
		});

		// Any change to the username text closes the dropdown, including changes made by code in
		// loadData and dropdowusrnameSelected.
		editusername.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				hideAccountList();
			}
		});

		linearusername.addView(editusername);

		// 包含密码的布局管理器
		LinearLayout lineareditpassword = new LinearLayout(context);
		LinearLayout.LayoutParams linear4Params = new LinearLayout.LayoutParams(
				(int) (372 * scale), (int) (66 * scale));
		linear4Params.topMargin = (int) (15 * scale);
		lineareditpassword.setLayoutParams(linear4Params);
		lineareditpassword.setOrientation(LinearLayout.HORIZONTAL);
		lineareditpassword.setBackgroundDrawable(inputdbDrawable);
		lineareditpassword.setGravity(Gravity.CENTER_VERTICAL);

		// editpassword
		editpassword.setHint(UiStringValues.LOGINWINDOW_EDITPASSWORDHINT[UiStringValues.LANGUAGEINDEX]);
		editpassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23 * scale);
		editpassword.setTextColor(Color.rgb(0, 0, 0));
		editpassword.setMinLines(1);
		editpassword.setBackgroundDrawable(new BitmapDrawable());
		editpassword.setGravity(Gravity.CENTER_VERTICAL);
		// Password input type masks the typed characters.
		editpassword
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		lineareditpassword.addView(editpassword);

		// 包含账号，密码的布局管理器
		LinearLayout.LayoutParams linear5Params = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearUserNameAndPasswordContainer = new LinearLayout(context);
		linearUserNameAndPasswordContainer.setLayoutParams(linear5Params);
		linearUserNameAndPasswordContainer.setOrientation(LinearLayout.VERTICAL);

		linearUserNameAndPasswordContainer.addView(linearusername);
		linearUserNameAndPasswordContainer.addView(lineareditpassword);

		// 登陆按钮
		LinearLayout.LayoutParams linear6Params = new LinearLayout.LayoutParams(
				(int) (148 * scale), (int) (148 * scale));
		linear6Params.leftMargin = (int) (15 * scale);
		LinearLayout linear6 = new LinearLayout(context);
		linear6.setLayoutParams(linear6Params);
		linear6.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(
				(int) (148 * scale), (int) (148 * scale));
		Button loginButton = new Button(context);
		loginButton.setLayoutParams(loginButtonParams);
		loginButton.setText(UiStringValues.LOGINWINDOW_LOGINBUTTONTEXT[UiStringValues.LANGUAGEINDEX]);
		loginButton.setTextColor(Color.WHITE);
		tp = loginButton.getPaint();
		tp.setFakeBoldText(true);
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		loginButton.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
						UiStringValues.POPWINDOWPICPATH + "bluebutton.png"));
		linear6.addView(loginButton);

		LinearLayout.LayoutParams linear7Params = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linear7 = new LinearLayout(context);
		linear7.setLayoutParams(linear7Params);
		linear7.setOrientation(LinearLayout.HORIZONTAL);

		linear7.addView(linearUserNameAndPasswordContainer);
		linear7.addView(linear6);

		// 忘记密码的布局管理器
		LinearLayout.LayoutParams linear8Params = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		linear8Params.topMargin = (int) (7 * scale);
		LinearLayout linear8 = new LinearLayout(context);
		linear8.setLayoutParams(linear8Params);
		linear8.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams forgotPasswordParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) (50 * scale));
		TextView forgotPassword = new TextView(context);
		forgotPassword.setLayoutParams(forgotPasswordParams);
		forgotPassword.setText(UiStringValues.LOGINWINDOW_FORGOTPASSWORDTEXT[UiStringValues.LANGUAGEINDEX]);
		tp = forgotPassword.getPaint();
		tp.setFakeBoldText(true);
		forgotPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				26 * scale);
		forgotPassword.setTextColor(Color.rgb(5, 117, 251));
		forgotPassword.setPadding(0, 0, 0, 0);
		linear8.addView(forgotPassword);
		forgotPassword.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				forgotPasswordClick();
			}
		});

		TextView regAccount = new TextView(context);
		regAccount.setLayoutParams(forgotPasswordParams);
		regAccount.setText(UiStringValues.LOGINWINDOW_REGACCOUNTTEXT[UiStringValues.LANGUAGEINDEX]);
		tp = regAccount.getPaint();
		tp.setFakeBoldText(true);
		regAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
		regAccount.setTextColor(Color.rgb(5, 117, 251));
		regAccount.setPadding((int) (30 * scale), 0, 0, 0);
		linear8.addView(regAccount);
		regAccount.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regaccountClick();
			}
		});

		// 忘记密码，注册账号布局
		LinearLayout.LayoutParams linear9Params = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linear9 = new LinearLayout(context);
		linear9.setLayoutParams(linear9Params);
		linear9.setOrientation(LinearLayout.VERTICAL);

		linear9.addView(linear7);
		linear9.addView(linear8);

		linearmidbase.addView(linear9);

		basePopWindowLayout.addView(linearWindowTitle);
		basePopWindowLayout.addView(linearmidbase);

		// Only swaps the pressed and normal images; returning false lets the click listener below
		// still fire.
		loginButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(
						UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH + "bluebutton_click.png"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(
						UiPublicFunctions.getMyDrable(context,UiStringValues.POPWINDOWPICPATH + "bluebutton.png"));
				}
				return false;
			}
		});

		// Values are trimmed before loginClick checks them, so input made only of spaces counts as
		// empty.
		loginButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginClick(editusername.getText().toString().trim(),
						editpassword.getText().toString().trim());
			}
		});

		// 分割线
		RelativeLayout.LayoutParams linear10Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1 );
		LinearLayout linear10 = new LinearLayout(context);
		linear10.setLayoutParams(linear10Params);
		linear10.setOrientation(LinearLayout.HORIZONTAL);
		linear10Params.topMargin = (int) (350 * scale);
		linear10.setGravity(Gravity.CENTER);
		linear10.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, 
				UiStringValues.POPWINDOWPICPATH + "line.png"));
		basePopWindowLayout.addView(linear10);

		// 向下布局
		RelativeLayout.LayoutParams linear11Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (46 * scale));
		
		// The down-arrow row at 368 units opens the third-party panel; it is hidden while that
		// panel is showing.
		linear11.setLayoutParams(linear11Params);
		linear11.setOrientation(LinearLayout.HORIZONTAL);
		linear11Params.topMargin = (int) (368 * scale);
		linear11.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams image11Params = new LinearLayout.LayoutParams(
				(int) (74 * scale), (int) (46 * scale));
		ImageView image11 = new ImageView(context);
		image11.setLayoutParams(image11Params);
		image11.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "downarrow.png"));
		linear11.addView(image11);

		basePopWindowLayout.addView(linear11);

		// 第三方登陆布局
		RelativeLayout.LayoutParams linear12Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (200 * scale));
		
		linear12.setLayoutParams(linear12Params);
		// The third-party panel starts at 352 units, above the arrow row, and is hidden until
		// showThirdaccountlogin runs.
		linear12Params.topMargin = (int) (352 * scale);
		linear12.setOrientation(LinearLayout.VERTICAL);
		linear12.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "background_bottom.png"));
		linear12.setVisibility(View.GONE);

		LinearLayout.LayoutParams linear13Params = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linear13Params.topMargin = (int) (15 * scale);
		LinearLayout linear13 = new LinearLayout(context);
		linear13.setLayoutParams(linear13Params);
		linear13.setOrientation(LinearLayout.HORIZONTAL);
		linear13.setGravity(Gravity.CENTER);
		TextView textView13 = new TextView(context);
		textView13.setText(UiStringValues.LOGINWINDOW_TITLE2[UiStringValues.LANGUAGEINDEX]);
		textView13.setTextColor(Color.rgb(0, 0, 0));
		tp = textView13.getPaint();
		tp.setFakeBoldText(true);
		textView13.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);

		linear13.addView(textView13);
		linear12.addView(linear13);

		image11.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showThirdaccountlogin();
			}
		});

		LinearLayout.LayoutParams linear14Params = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linear14Params.topMargin = (int) (5 * scale);
		LinearLayout linear14 = new LinearLayout(context);
		linear14.setLayoutParams(linear14Params);
		linear14.setOrientation(LinearLayout.HORIZONTAL);
		linear14.setGravity(Gravity.CENTER);

		// 第三方登陆
		LinearLayout.LayoutParams linear15Params = new LinearLayout.LayoutParams(
				(int) (designWidth * scale / 2), RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linear15 = new LinearLayout(context);
		linear15.setLayoutParams(linear15Params);
		linear15.setOrientation(LinearLayout.HORIZONTAL);
		linear15.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams image15Params;
		ImageView image15 = new ImageView(context);
		// The product id decides both the icon and its size; the click handler below repeats the
		// same test when clicked.
		if (ClientInfo.DefaultProductId.equals("1151")) {
			image15Params = new LinearLayout.LayoutParams((int) (72 * scale), (int) (59 * scale));
			image15.setLayoutParams(image15Params);
			image15.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
							UiStringValues.POPWINDOWPICPATH + "sina.png"));
		} else {

			image15Params = new LinearLayout.LayoutParams((int) (66 * scale), (int) (66 * scale));
			image15.setLayoutParams(image15Params);
			image15.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
									UiStringValues.POPWINDOWPICPATH + "google.png"));
		}
		image15.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClientInfo.DefaultProductId.equals("1151")) {
					sinaClick();
				} else {
					googleClick();
				}
			}
		});
		linear15.addView(image15);
		LinearLayout linear16 = new LinearLayout(context);
		linear16.setLayoutParams(linear15Params);
		linear16.setOrientation(LinearLayout.HORIZONTAL);
		linear16.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams image16Params = new LinearLayout.LayoutParams(
				(int) (66 * scale), (int) (66 * scale));

		ImageView image16 = new ImageView(context);
		image16.setLayoutParams(image16Params);
		if (ClientInfo.DefaultProductId.equals("1151")) {
			image16.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
					UiStringValues.POPWINDOWPICPATH + "qq.png"));
		} else {
			image16.setBackgroundDrawable(UiPublicFunctions
					.getMyDrable(context,
							UiStringValues.POPWINDOWPICPATH
									+ "facebook.png"));
		}
		image16.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				facebookClick();
			}
		});
		linear16.addView(image16);

		linear14.addView(linear15);
		linear14.addView(linear16);
		linear12.addView(linear14);

		// 向上布局
		LinearLayout.LayoutParams linear17Params = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linear17 = new LinearLayout(context);
		linear17.setLayoutParams(linear17Params);
		linear17.setOrientation(LinearLayout.HORIZONTAL);
		linear17.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams image17Params = new LinearLayout.LayoutParams(
				(int) (74 * scale), (int) (46 * scale));
		ImageView image17 = new ImageView(context);
		image17.setLayoutParams(image17Params);
		image17.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "uparrow.png"));

		image17.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideThirdaccountlogin();
			}
		});

		linear17.addView(image17);
		linear12.addView(linear17);

		// 选择用户
		linearUserListParams = new RelativeLayout.LayoutParams(
				(int) (320 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearUserList.setLayoutParams(linearUserListParams);
		linearUserList.setOrientation(LinearLayout.HORIZONTAL);
		linearUserList.setGravity(Gravity.CENTER);
		linearUserList.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context,
				UiStringValues.POPWINDOWPICPATH + "downwindow.png"));
		linearUserList.setVisibility(View.GONE);
		LinearLayout.LayoutParams listAccountsParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		listAccountsParams.leftMargin = (int) (15 * scale);
		this.listAccounts.setLayoutParams(listAccountsParams);
		this.listAccounts.setCacheColorHint(0);
		this.linearUserList.addView(listAccounts);
		// The item click posts the chosen name through the handler instead of changing the edit
		// boxes here.
		this.listAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CharSequence s = ((TextView) view).getText();
				showToastTips(HandlerTypeUtils.HANDLER_UPDATE_UI, s.toString());
			}
		});

		retRelativeLayout.addView(basePopWindowLayout);
		retRelativeLayout.addView(linear12);
		retRelativeLayout.addView(linearUserList);

		// Any press that lands on the base panel closes the dropdown; returning false keeps the
		// touch going to child views.
		basePopWindowLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& v != editusername) {
					hideAccountList();
				}
				return false;
			}
		});

		// 默认显示第三方登录
		if (VersionType.SDKTYPE.equals("TW")) {
			showThirdaccountlogin();
		}

		return retRelativeLayout;
	}

	// 显示第三方登陆
	private void showThirdaccountlogin() {
		// Removing the 62-unit margin moves the base panel up to make space for the third-party
		// panel; the dropdown is then moved to follow the username box.
		baseWindowparmsParams.topMargin = 0;
		linear11.setVisibility(View.GONE);
		linear12.setVisibility(View.VISIBLE);

		// 重新定位用户列表
		reLocalUserlist();

	}

	private void hideThirdaccountlogin() {
		// Restores the same 62-unit margin that createMyUi set, so showing and hiding toggle
		// between exactly two positions.
		baseWindowparmsParams.topMargin = (int) (62 * scale);
		linear11.setVisibility(View.VISIBLE);
		linear12.setVisibility(View.GONE);

		// 重新定位用户列表
		reLocalUserlist();
	}

	// 将用户列表定位到用户名输入框下方
	private void reLocalUserlist() {
		// Uses the username box's position in the window; e.g. at y = 300 with height 66 and scale
		// 1, the dropdown gets topMargin 300 + 66 - 8 = 358 and leftMargin equal to the box's x.
		int[] location = new int[2];
		this.editusername.getLocationInWindow(location);
		location[1] = location[1] + this.editusername.getHeight() - (int) (8 * scale);
		linearUserListParams.leftMargin = location[0];
		linearUserListParams.topMargin = location[1];
	}

	private void forgotPasswordClick() {
		// The login window is dismissed while the forgot-password popup is open; that popup's
		// dismiss callback calls showWindow to bring it back. The current username is handed over
		// as the starting value.
		mPopupWindow.dismiss();	
		new FindPasswordPopWindow(context, gameInfo, editusername.getText().toString().trim(),new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					showWindow();
				}
		});
	}

	/**
	 * Empty account or password is rejected with a toast and no request is sent.
	 */
	private void loginClick(String account, String userPassword) {
		if (TextUtils.isEmpty(account)) {
			TipToast.getToast(context).show(UiStringValues.LOGINWINDOW_INPUTACCOUNTERROR[UiStringValues.LANGUAGEINDEX]);
			return;
		}
		if (TextUtils.isEmpty(userPassword)) {
			TipToast.getToast(context).show(UiStringValues.LOGINWINDOW_INPUTPASSWORDERROR[UiStringValues.LANGUAGEINDEX]);
			return;
		}
		String uid = ServiceInfo.getUid(context);
		// A device without a uid is activated first, and requestActive then calls requestLogin
		// from its success callback.
		if (TextUtils.isEmpty(uid)) {
			requestActive(true, account, userPassword);
		} else {
			requestLogin(account, userPassword);
		}
	}
	
	/**
	 * needLogin separates the two callers: initData passes false and only activates, while
	 * loginClick passes true to chain the login after activation. Failures only toast and never
	 * log in.
	 */
	private void requestActive(final boolean needLogin, final String account,final String userPassword) {
		DataCollection mDataCollection;
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS,aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
					showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS,aData.tips);
			}

			@Override
			public void onResult(ResponseData aData) {
				if (needLogin) {
					requestLogin(account, userPassword);
				}
			}
		}, this.context);

		mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		ActiveUserRequest activeRequest = new ActiveUserRequest(mDataCollection,gameInfo);
		activeRequest.setmUrl(UrlDef.GMAE_TEST_URL);
		mDataEngine.setmRequest(activeRequest);
		ActiveUserResponse activeResponse = new ActiveUserResponse(mDataCollection);
		mDataEngine.setmResponse(activeResponse);
		mDataEngine.connection();
	}

	private void requestLogin(final String account, final String userPassword) {
		DataCollection mDataCollection;
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				// Auto-login failures go through HANDLER_AUTOLOGIN_FAILLED so the window is shown;
				// manual failures only toast, since the window is already open.
				if (autoLogin) {
					showToastTips(HandlerTypeUtils.HANDLER_AUTOLOGIN_FAILLED,aErrorInfo.mErrorTips);
				} else {
					showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, aErrorInfo.mErrorTips);
				}
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				if (autoLogin) {
					showToastTips(HandlerTypeUtils.HANDLER_AUTOLOGIN_FAILLED,aData.tips);
				} else {
					showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, aData.tips);
				}
			}

			@Override
			public void onResult(ResponseData aData) {
				if (aData instanceof LoginResponse) {
					LoginResponse loginResposeNet = (LoginResponse) aData;
					// 保存用户信息
					loginResposeNet.savePropertiesInfo();
					loginResposeNet.saveNickName();
					savePwd(userPassword);
					showToastTips(HandlerTypeUtils.HANDLER_LOGIN_SUCCESS, loginResposeNet.tips);
					return;
				}
			}
		}, this.context);

		mDataCollection = new DataCollection(context);
		mDataCollection.setmGameInfo(gameInfo);
		LoginRequest loginRequest = new LoginRequest(mDataCollection, account,
				userPassword, gameInfo);
		loginRequest.setmUrl(UrlDef.UCENTER_TEST_URL);
		mDataEngine.setmRequest(loginRequest);
		LoginResponse loginResponse = new LoginResponse(mDataCollection);
		mDataEngine.setmResponse(loginResponse);
		mDataEngine.connection();
	}
	/**
	 * Posts any message type, not only toasts; all threads reach the views through this method.
	 */
	protected void showToastTips(int mWhat, String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/**
	 * Dismisses without notifying loginListener, unlike closewindow.
	 */
	@Override
	public void backbuttonclick() {
		// back to the last window
		mPopupWindow.dismiss();		
	}

	/**
	 * Reports a cancel before dismissing; this is the path used by the back key and by the base
	 * layout's close control.
	 */
	@Override
	public void closewindow() {
		// notify the listener that login was cancelled, then close the window
		loginListener.OnLoginCancel();
		mPopupWindow.dismiss();
	}

	/**
	 * Dismissal itself does nothing, so cancel, success and failure are reported only at the
	 * places that call dismiss.
	 */
	@Override
	public void onDismiss() {

	}
	
	/**
	 * Saves the password under the username from the stored login properties rather than the text
	 * typed in the box.
	 */
	private void savePwd(String pwd) {
		PreferenceUtil.savePwd(context, UserData.getPropertiesInfo(context).username, pwd);
	}
	
	private void regaccountClick() {
		// The register popup gets the same loginListener; closing it or pressing back there shows
		// this login window again.
		mPopupWindow.dismiss();
		
		new RegisterPopWindow(context,gameInfo,loginListener,new PopWindowInterface() {
			@Override
			public void closewindow() {
				showWindow();
			}

			@Override
			public void backbuttonclick() {
				//返回登陆界面的操作
				showWindow();
			}
		});
	}
	
	/**
	 * Results arrive as a "facebookloginstate" extra: "ok", "failed" and "cancel" go through the
	 * handler, which reports and unregisters, while "closed" unregisters at once with no report.
	 */
	class FaceBookLoginStateReceiver extends BroadcastReceiver  {

		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			String state = intent.getStringExtra("facebookloginstate");
			if(state.equals("ok")) {
				showToastTips(HandlerTypeUtils.HANDLER_THIRD_FaceBookLOGINSUCCESS, intent.getStringExtra("tips"));
			}
			if(state.equals("failed")) {
				showToastTips(HandlerTypeUtils.HANDLER_THIRD_FaceBookLOGINFAILED, intent.getStringExtra("tips"));
			}
			if(state.equals("closed")) {
				unregisteMe(faceBookLoginStateReceiver);
			}	
			if(state.equals("cancel")) {
				showToastTips(HandlerTypeUtils.HANDLER_THIRD_FaceBookLOGINCANCEL, intent.getStringExtra("tips"));
			}
		}
		
		  public void registeMe(FaceBookLoginStateReceiver receiver,String timeStamp){
			  IntentFilter mFilter = new IntentFilter();
			  // The token suffix makes the action unique per launch, so only the broadcast
			  // carrying this launch's token reaches this registration.
			  mFilter.addAction("com.rallara.gameplatform.FLFaceBookLoginActivity." + timeStamp);
			  context.registerReceiver(receiver,mFilter);
		  }
		 
		  public void unregisteMe(FaceBookLoginStateReceiver receiver){
			  context.unregisterReceiver(receiver);
		  }
		
	}
	
	/**
	 * Only "ok" and "closed" are handled: "ok" posts the same HANDLER_LOGIN_SUCCESS as a password
	 * login, and "closed" unregisters. Other states are ignored.
	 */
	class ThirdLoginStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			String state = intent.getStringExtra("loginstate");
			if(state.equals("ok")) {
				showToastTips(HandlerTypeUtils.HANDLER_LOGIN_SUCCESS, intent.getStringExtra("tips"));
			}
			if(state.equals("closed")) {
				unregisteMe(thirdLoginStateReceiver);
			}
		}
		
		  public void registeMe(ThirdLoginStateReceiver receiver,String timeStamp){
			  IntentFilter mFilter = new IntentFilter();
			  // Same token scheme as the other receiver, under a different action prefix; the
			  // token is the one passed as the activity's "timestamp" extra.
			  mFilter.addAction("com.rallara.gameplatform.FLThirdLoginActivity." + timeStamp);
			  context.registerReceiver(receiver, mFilter);
			  GLogUtils.d("lyxbroadcast", "reg");
		  }
		 
		  public void unregisteMe(ThirdLoginStateReceiver receiver){
			  context.unregisterReceiver(receiver);
			  GLogUtils.d("lyxbroadcast", "unreg");
		  }
		
	}
}
