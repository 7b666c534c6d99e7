/*
 * Opens a register-and-login window and at once asks the server for an offered name and password,
 * which fill the two fields when they arrive. The login button checks the pair and registers it
 * through RegisterPopWindow.requestRegister with mHandler. The handler's HANDLER_LOGIN_SUCCESS
 * case closes the window and reports through loginComplete. Closing cancels the login, while the
 * old-user link swaps to a blank LoginPopWindow.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.rallara.gameplatform.listener.FLOnLoginListener;

/**
 * The first login of FlLoginEx, when no account is saved: the system offers an account, a free
 * name and a password that the player may keep or change; it is registered and logged in. An
 * existing account logs in through the blank login window instead.
 */
public class LoginExNoPopWindow implements PopWindowInterface {
	private final Context mContext;
	private final GameInfo mGameInfo;
	private final FLOnLoginListener mLoginListener;
	private final float mScale;
	private EditText mAccount;
	private EditText mPassword;
	private PopupWindow mPopupWindow;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
				TipToast.getToast(mContext).show(tips);
				break;
			case HandlerTypeUtils.HANDLER_UPDATE_UI:
				// The same two-line format BindAccountPopWindow.requestRandomAccount sends: name,
				// newline, password.
				String[] offer = tips.split("\n");
				mAccount.setText(offer[0]);
				mPassword.setText(offer[1]);
				break;
			case HandlerTypeUtils.HANDLER_LOGIN_SUCCESS:
				mPopupWindow.dismiss();
				UiPublicFunctions.loginComplete(mContext, mGameInfo, mLoginListener, tips);
				break;
			}
		}
	};

	public LoginExNoPopWindow(Context context, GameInfo gameInfo, FLOnLoginListener loginListener) {
		mContext = context;
		mGameInfo = gameInfo;
		mLoginListener = loginListener;
		mScale = UiPublicFunctions.getScale(context);
		mPopupWindow = UiPublicFunctions.showPopWindow(context, createMyUi(), mScale);
		// Called after showing, so the fields exist when the offer arrives; until then they are
		// empty and the player may type their own.
		BindAccountPopWindow.requestRandomAccount(context, gameInfo, mHandler);
	}

	private View createMyUi() {
		// No back button is drawn, so the frame never calls backbuttonclick.
		BasePopWindow base = new BasePopWindow(mContext, mScale, false, true, true, this);
		LinearLayout column = UiPublicFunctions.createColumn(mContext, mScale,
				UiStringValues.REGISTERWINDOW_TITLE[UiStringValues.LANGUAGEINDEX]);
		column.addView(UiPublicFunctions.createText(mContext, mScale,
				UiStringValues.REGISTERWINDOW_CHANGEPROMPT[UiStringValues.LANGUAGEINDEX], 24));
		mAccount = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.REGISTERWINDOW_PLEASEINPUTUSERNAME[UiStringValues.LANGUAGEINDEX], false);
		mPassword = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.REGISTERWINDOW_PLEASEINPUTPASSWORD[UiStringValues.LANGUAGEINDEX], false);
		column.addView(mAccount);
		column.addView(mPassword);
		column.addView(UiPublicFunctions.createButton(mContext, mScale,
				UiStringValues.LOGINWINDOW_LOGINBUTTONTEXT[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						loginClick();
					}
				}));
		column.addView(UiPublicFunctions.createLink(mContext, mScale,
				UiStringValues.BINDACCOUNT_LOGINOLDUSER[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						// The window closes without OnLoginCancel, unlike the close button, and
						// the login listener goes to the new window.
						mPopupWindow.dismiss();
						new LoginPopWindow(mContext, false, "", "", mGameInfo, mLoginListener);
					}
				}));
		base.addView(column);
		return base;
	}

	private void loginClick() {
		String account = mAccount.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		// The password doubles as its confirmation because there is no confirm field.
		String error = UiPublicFunctions.accountError(account, password, password);
		if (error != null) {
			TipToast.getToast(mContext).show(error);
			return;
		}
		// The result is sent to mHandler, where HANDLER_LOGIN_SUCCESS finishes the login.
		RegisterPopWindow.requestRegister(mContext, mGameInfo, account, password, mHandler);
	}

	@Override
	public void backbuttonclick() {
		mPopupWindow.dismiss();
	}

	@Override
	public void closewindow() {
		// The game hears the cancel before the window closes; the old-user link skips this call.
		mLoginListener.OnLoginCancel();
		mPopupWindow.dismiss();
	}
}
