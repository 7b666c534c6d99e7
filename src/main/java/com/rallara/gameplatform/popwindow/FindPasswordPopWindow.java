/*
 * Shows a two-step password reset. Step one takes an account name and a bound address and asks the
 * server to send a code; on success the hidden reset step appears and the button becomes a resend
 * button. Step two sends the account, code and new password, saves the password locally on success
 * and closes the window. A link beside the first button asks the server to send the account's name
 * to the address instead. Requests go through UiPublicFunctions with ToastCallBack objects bound
 * to mHandler, and the caller's dismiss listener hears every close.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.ucenter.FindAccountRequest;
import com.fl.gamehelper.protocol.ucenter.FindAccountResponse;
import com.fl.gamehelper.protocol.ucenter.ResetPasswordRequest;
import com.fl.gamehelper.protocol.ucenter.ResetPasswordResponse;
import com.fl.gamehelper.protocol.ucenter.SendCodeRequest;
import com.fl.gamehelper.protocol.ucenter.SendCodeResponse;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.ResponseData;

/**
 * 找回密码: a code sent to the account's bound e-mail or phone resets its password; the account's
 * name can be sent there too.
 */
public class FindPasswordPopWindow implements PopWindowInterface {
	private final Context mContext;
	private final GameInfo mGameInfo;
	private final float mScale;
	private EditText mAccount;
	private EditText mAddress;
	private EditText mCode;
	private EditText mPassword;
	private EditText mConfirm;
	private Button mGetCode;
	private LinearLayout mResetStep;
	private PopupWindow mPopupWindow;

	/**
	 * msg.obj is the text to show; HANDLER_TYPE_LOAD_STEP_OVER comes only from a sent code and
	 * HANDLER_TYPE_LOAD_ALL_OVER only from a reset.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER:
				// Shown only after a code was sent, so a reset can't be tried first; it stays
				// shown if the code is asked for again.
				mResetStep.setVisibility(View.VISIBLE);
				mGetCode.setText(UiStringValues.FINDPASSWORD_REGETCODE[UiStringValues.LANGUAGEINDEX]);
				TipToast.getToast(mContext).show(tips);
				break;
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER:
				TipToast.getToast(mContext).show(tips);
				mPopupWindow.dismiss();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
				TipToast.getToast(mContext).show(tips);
				break;
			}
		}
	};

	public FindPasswordPopWindow(Context context, GameInfo gameInfo, String account,
			PopupWindow.OnDismissListener dismissListener) {
		mContext = context;
		mGameInfo = gameInfo;
		mScale = UiPublicFunctions.getScale(context);
		// createMyUi runs inside this call and creates the fields, so mAccount can only be filled
		// after it.
		mPopupWindow = UiPublicFunctions.showPopWindow(context, createMyUi(), mScale);
		// Set after showing, but it covers every later dismiss, whether from back, close or a
		// finished reset.
		mPopupWindow.setOnDismissListener(dismissListener);
		// The given account prefills the name field; an empty string leaves it blank.
		mAccount.setText(account);
	}

	private View createMyUi() {
		// Back and close both only dismiss here, so the frame's back button acts like close.
		BasePopWindow base = new BasePopWindow(mContext, mScale, true, true, true, this);
		LinearLayout column = UiPublicFunctions.createColumn(mContext, mScale,
				UiStringValues.FINDPASSWORD_TITLE[UiStringValues.LANGUAGEINDEX]);
		mAccount = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.FINDPASSWORD_INPUTACCOUNT[UiStringValues.LANGUAGEINDEX], false);
		mAddress = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.FINDPASSWORD_INPUTBOUNDEMAILORMOBILE[UiStringValues.LANGUAGEINDEX], false);
		column.addView(mAccount);
		column.addView(mAddress);

		LinearLayout actions = new LinearLayout(mContext);
		mGetCode = UiPublicFunctions.createButton(mContext, mScale,
				UiStringValues.FINDPASSWORD_GETCODE[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						getCodeClick();
					}
				});
		actions.addView(mGetCode);
		actions.addView(UiPublicFunctions.createLink(mContext, mScale,
				UiStringValues.FINDPASSWORD_FORGOTUSERNAME[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						forgotAccountClick();
					}
				}));
		column.addView(actions);

		mResetStep = new LinearLayout(mContext);
		mResetStep.setOrientation(LinearLayout.VERTICAL);
		// GONE rather than INVISIBLE, so the hidden step takes no space until a code is sent.
		mResetStep.setVisibility(View.GONE);
		mCode = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.FINDPASSWORD_INPUTCHECKCODE[UiStringValues.LANGUAGEINDEX], false);
		mPassword = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.FINDPASSWORD_INPUTPASSWROD[UiStringValues.LANGUAGEINDEX], true);
		mConfirm = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.FINDPASSWORD_CHECKPASSWROD[UiStringValues.LANGUAGEINDEX], true);
		mResetStep.addView(mCode);
		mResetStep.addView(mPassword);
		mResetStep.addView(mConfirm);
		mResetStep.addView(UiPublicFunctions.createButton(mContext, mScale,
				UiStringValues.FINDPASSWORD_RESETPASSWORD[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						resetClick();
					}
				}));
		column.addView(mResetStep);
		base.addView(column);
		return base;
	}

	/**
	 * @return the e-mail or phone typed, or null after showing why it is not one
	 */
	private String checkedAddress() {
		String address = mAddress.getText().toString().trim();
		if (UiPublicFunctions.isAddress(address)) {
			return address;
		}
		TipToast.getToast(mContext).show(UiStringValues.FINDPASSWORD_EMAILERROR[UiStringValues.LANGUAGEINDEX]);
		return null;
	}

	private void getCodeClick() {
		String account = mAccount.getText().toString().trim();
		// The name is checked before the address; an empty name shows the input prompt as its
		// error.
		if (TextUtils.isEmpty(account)) {
			TipToast.getToast(mContext).show(UiStringValues.FINDPASSWORD_INPUTACCOUNT[UiStringValues.LANGUAGEINDEX]);
			return;
		}
		final String address = checkedAddress();
		if (address == null) {
			return;
		}
		DataCollection dataCollection = UiPublicFunctions.newDataCollection(mContext, mGameInfo);
		UiPublicFunctions.sendRequest(mContext, new SendCodeRequest(dataCollection, account, address, mGameInfo),
				UrlDef.UCENTER_TEST_URL, new SendCodeResponse(dataCollection), new UiPublicFunctions.ToastCallBack(mHandler) {
					public void onResult(ResponseData aData) {
						send(HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER, UiStringValues.FINDPASSWORD_SENDCODEPROMPT[UiStringValues.LANGUAGEINDEX]
								.replace("xxx", address));
					}
				});
	}

	private void forgotAccountClick() {
		final String address = checkedAddress();
		if (address == null) {
			return;
		}
		DataCollection dataCollection = UiPublicFunctions.newDataCollection(mContext, mGameInfo);
		UiPublicFunctions.sendRequest(mContext, new FindAccountRequest(dataCollection, address, mGameInfo),
				UrlDef.UCENTER_TEST_URL, new FindAccountResponse(dataCollection), new UiPublicFunctions.ToastCallBack(mHandler) {
					public void onResult(ResponseData aData) {
						// The same "xxx" substitution, with the account-name prompt.
						send(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, UiStringValues.FINDPASSWORD_SENDACCOUNTPROMPT[UiStringValues.LANGUAGEINDEX]
								.replace("xxx", address));
					}
				});
	}

	private void resetClick() {
		final String account = mAccount.getText().toString().trim();
		String code = mCode.getText().toString().trim();
		final String password = mPassword.getText().toString().trim();
		// The code is checked first, and only with a code is the password pair checked; the first
		// error found is shown.
		String error = TextUtils.isEmpty(code) ? UiStringValues.FINDPASSWORD_INPUTCHECKCODE[UiStringValues.LANGUAGEINDEX]
				: UiPublicFunctions.passwordError(password, mConfirm.getText().toString().trim());
		if (error != null) {
			TipToast.getToast(mContext).show(error);
			return;
		}
		DataCollection dataCollection = UiPublicFunctions.newDataCollection(mContext, mGameInfo);
		// The account, code and new password go in one request; the confirmation is only checked
		// locally.
		UiPublicFunctions.sendRequest(mContext, new ResetPasswordRequest(dataCollection, account, code, password, mGameInfo),
				UrlDef.UCENTER_TEST_URL, new ResetPasswordResponse(dataCollection), new UiPublicFunctions.ToastCallBack(mHandler) {
					public void onResult(ResponseData aData) {
						// Saved under the name now in the field, and only after the server
						// accepted the reset.
						PreferenceUtil.savePwd(mContext, account, password);
						send(HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER, aData.tips);
					}
				});
	}

	@Override
	public void backbuttonclick() {
		mPopupWindow.dismiss();
	}

	@Override
	public void closewindow() {
		mPopupWindow.dismiss();
	}
}
