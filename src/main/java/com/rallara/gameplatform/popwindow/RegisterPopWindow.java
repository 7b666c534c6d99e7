package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.ucenter.RegisterRequest;
import com.fl.gamehelper.protocol.ucenter.RegisterResponse;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.rallara.gameplatform.listener.FLOnLoginListener;

import java.util.regex.Pattern;

/**
 * 注册帐号: a new account, logged in as soon as it is made.
 */
public class RegisterPopWindow implements PopWindowInterface {
	private static final Pattern ACCOUNT_RULE = Pattern.compile("[A-Za-z0-9_-]{4,20}");
	private static final int PASSWORD_MIN_LENGTH = 6;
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

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			case 2003:
				TipToast.getToast(mContext).show(tips);
				break;
			case 2019:
				mPopupWindow.dismiss();
				AccountInfo accountInfo = new AccountInfo(mContext);
				mLoginListener.OnLoginComplete(accountInfo.getUuid(), accountInfo.getSign(), accountInfo.getTimestamp());
				new UiPublicFunctions().initializeAfterLogin(mContext, mGameInfo);
				TipToast.getToast(mContext).showAtTop(tips);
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
		mPopupWindow = UiPublicFunctions.showPopWindow(context, createMyUi(), mScale);
	}

	private View createMyUi() {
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
		TextView term = UiPublicFunctions.createText(mContext, mScale, name[UiStringValues.LANGUAGEINDEX], 22);
		term.setTextColor(Color.rgb(5, 117, 251));
		term.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		return term;
	}

	private void registerClick() {
		String account = mAccount.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		String error = null;
		if (!ACCOUNT_RULE.matcher(account).matches()) {
			error = UiStringValues.REGISTERWINDOW_ACCOUNTINPUTERROR[UiStringValues.LANGUAGEINDEX];
		} else if (password.length() < PASSWORD_MIN_LENGTH) {
			error = UiStringValues.REGISTERWINDOW_PASSWORDINPUTERROR[UiStringValues.LANGUAGEINDEX];
		} else if (!password.equals(mConfirm.getText().toString().trim())) {
			error = UiStringValues.REGISTERWINDOW_PASSWORINCONFORMITY[UiStringValues.LANGUAGEINDEX];
		} else if (!mAgree.isChecked()) {
			error = UiStringValues.REGISTERWINDOW_HADREADSERVICE[UiStringValues.LANGUAGEINDEX]
					+ UiStringValues.REGISTERWINDOW_FEILIUSERVICE[UiStringValues.LANGUAGEINDEX];
		}
		if (error != null) {
			TipToast.getToast(mContext).show(error);
		} else if (TextUtils.isEmpty(ServiceInfo.getUid(mContext))) {
			requestActive(account, password);
		} else {
			requestRegister(account, password);
		}
	}

	private void requestActive(final String account, final String password) {
		DataCollection dataCollection = UiPublicFunctions.newDataCollection(mContext, mGameInfo);
		UiPublicFunctions.sendRequest(mContext, new ActiveUserRequest(dataCollection, mGameInfo), UrlDef.GMAE_TEST_URL,
				new ActiveUserResponse(dataCollection), new UiPublicFunctions.ToastCallBack(mHandler) {
					public void onResult(ResponseData aData) {
						requestRegister(account, password);
					}
				});
	}

	private void requestRegister(String account, final String password) {
		DataCollection dataCollection = UiPublicFunctions.newDataCollection(mContext, mGameInfo);
		UiPublicFunctions.sendRequest(mContext, new RegisterRequest(dataCollection, account, password, mGameInfo),
				UrlDef.UCENTER_TEST_URL, new RegisterResponse(dataCollection), new UiPublicFunctions.ToastCallBack(mHandler) {
					public void onResult(ResponseData aData) {
						PreferenceUtil.savePwd(mContext, UserData.getPropertiesInfo(mContext).username, password);
						send(2019, aData.tips);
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
		mWindowInterface.closewindow();
	}
}
