/*
 * Shows a registration popup with account, password and confirmation fields, an agreement
 * checkbox, and links that open each term's page. Pressing register checks the input locally and,
 * if it passes, calls requestRegister. That call first activates the device when needed, then
 * sends the registration request, and its network-thread callbacks post to mHandler. On
 * HANDLER_LOGIN_SUCCESS the window closes and the new account is handled as logged in through
 * loginComplete. requestRegister is static and takes its own handler, so other classes in the
 * package can call it.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.ucenter.RegisterRequest;
import com.fl.gamehelper.protocol.ucenter.RegisterResponse;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.rallara.gameplatform.listener.FLOnLoginListener;

/**
 * 注册帐号: a new account, logged in as soon as it is made.
 */
public class RegisterPopWindow implements PopWindowInterface {
	private final Context mContext;
	private final GameInfo mGameInfo;
	private final FLOnLoginListener mLoginListener;
	private final PopWindowInterface mWindowInterface;
	private final float mScale;
	private EditText mAccount;
	private EditText mPassword;
	private EditText mConfirm;
	private CheckBox mAgree;
	private PopupWindow mPopupWindow;

	/**
	 * msg.obj holds the tips. On success the window is dismissed first, then loginComplete reports
	 * the login, records the status and shows the tips at the top.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
				TipToast.getToast(mContext).show(tips);
				break;
			case HandlerTypeUtils.HANDLER_LOGIN_SUCCESS:
				mPopupWindow.dismiss();
				UiPublicFunctions.loginComplete(mContext, mGameInfo, mLoginListener, tips);
				break;
			}
		}
	};

	public RegisterPopWindow(Context context, GameInfo gameInfo, FLOnLoginListener loginListener,
			PopWindowInterface windowInterface) {
		mContext = context;
		mGameInfo = gameInfo;
		mLoginListener = loginListener;
		mWindowInterface = windowInterface;
		mScale = UiPublicFunctions.getScale(context);
		// createMyUi runs before showPopWindow because the window needs the finished view; mScale
		// is set just above, and the layout sizes read it.
		mPopupWindow = UiPublicFunctions.showPopWindow(context, createMyUi(), mScale);
	}

	private View createMyUi() {
		// The back button is always shown here; both back and close dismiss this window and then
		// forward to mWindowInterface.
		BasePopWindow base = new BasePopWindow(mContext, mScale, true, true, true, this);
		LinearLayout column = UiPublicFunctions.createColumn(mContext, mScale,
				UiStringValues.REGISTERWINDOW_TITLE[UiStringValues.LANGUAGEINDEX]);
		mAccount = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.REGISTERWINDOW_PLEASEINPUTUSERNAME[UiStringValues.LANGUAGEINDEX], false);
		mPassword = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.REGISTERWINDOW_PLEASEINPUTPASSWORD[UiStringValues.LANGUAGEINDEX], true);
		mConfirm = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.REGISTERWINDOW_PLEASECHECKPASSWORD[UiStringValues.LANGUAGEINDEX], true);
		column.addView(mAccount);
		column.addView(mPassword);
		column.addView(mConfirm);

		LinearLayout agreement = new LinearLayout(mContext);
		mAgree = new CheckBox(mContext);
		mAgree.setText(UiStringValues.REGISTERWINDOW_HADREADSERVICE[UiStringValues.LANGUAGEINDEX]);
		mAgree.setTextColor(Color.rgb(0, 0, 0));
		agreement.addView(mAgree);
		// Each term link opens its URL with ACTION_VIEW and sits on the same row as the checkbox.
		agreement.addView(createTerm(UiStringValues.REGISTERWINDOW_FEILIUSERVICE, UrlDef.RALLARA_PROTOCAL_URL));
		agreement.addView(createTerm(UiStringValues.REGISTERWINDOW_FEILIUGAMERULER, UrlDef.RALLARA_GAMERULPROTOCAL_URL));
		agreement.addView(createTerm(UiStringValues.REGISTERWINDOW_FEILIUGAMEPRIVATE, UrlDef.RALLARA_SECRETPROTOCAL_URL));
		column.addView(agreement);

		column.addView(UiPublicFunctions.createButton(mContext, mScale,
				UiStringValues.REGISTERWINDOW_REGBUTTONTITLE[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						registerClick();
					}
				}));
		column.addView(UiPublicFunctions.createText(mContext, mScale,
				UiStringValues.REGISTERWINDOW_ACCOUNTRULE[UiStringValues.LANGUAGEINDEX] + "\n"
						+ UiStringValues.REGISTERWINDOW_PASSWORDRULE[UiStringValues.LANGUAGEINDEX], 20));
		base.addView(column);
		return base;
	}

	/**
	 * @return one of the terms, which opens its page
	 */
	private TextView createTerm(String[] name, final String url) {
		return UiPublicFunctions.createLink(mContext, mScale, name[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
			public void onClick(View v) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	private void registerClick() {
		String account = mAccount.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		String error = UiPublicFunctions.accountError(account, password, mConfirm.getText().toString().trim());
		// The checkbox is only checked once the field rules pass, so a bad name such as "ab"
		// (under four characters) is reported even when the box is unticked. The agreement message
		// is the checkbox label followed by the service term's name.
		if (error == null && !mAgree.isChecked()) {
			error = UiStringValues.REGISTERWINDOW_HADREADSERVICE[UiStringValues.LANGUAGEINDEX]
					+ UiStringValues.REGISTERWINDOW_FEILIUSERVICE[UiStringValues.LANGUAGEINDEX];
		}
		if (error != null) {
			TipToast.getToast(mContext).show(error);
		} else {
			requestRegister(mContext, mGameInfo, account, password, mHandler);
		}
	}

	/**
	 * Registers an account, activating the device first when it has no uid. On success the account
	 * and its password are saved and message HANDLER_LOGIN_SUCCESS carries the tips to the
	 * handler; on failure HANDLER_TYPE_TOAST_TIPS.
	 */
	static void requestRegister(final Context context, final GameInfo gameInfo, final String account,
			final String password, final Handler handler) {
		// When the device already has a uid, the request is sent at once on the calling thread.
		// Otherwise it is sent after activation succeeds, from that callback. A failed activation
		// reaches the handler as a toast, and the registration is never sent.
		UiPublicFunctions.activeThen(context, gameInfo, handler, new Runnable() {
			public void run() {
				DataCollection dataCollection = UiPublicFunctions.newDataCollection(context, gameInfo);
				UiPublicFunctions.sendRequest(context, new RegisterRequest(dataCollection, account, password, gameInfo),
						UrlDef.UCENTER_TEST_URL, new RegisterResponse(dataCollection), new UiPublicFunctions.ToastCallBack(handler) {
							public void onResult(ResponseData aData) {
								// The username saved with the password is read from UserData's
								// stored properties, not from the typed account name.
								PreferenceUtil.savePwd(context, UserData.getPropertiesInfo(context).username, password);
								send(HandlerTypeUtils.HANDLER_LOGIN_SUCCESS, aData.tips);
							}
						});
			}
		});
	}

	@Override
	public void backbuttonclick() {
		mPopupWindow.dismiss();
		mWindowInterface.backbuttonclick();
	}

	@Override
	public void closewindow() {
		mPopupWindow.dismiss();
		// Close also closes the window that opened this one, unlike back, which returns to it.
		mWindowInterface.closewindow();
	}
}
