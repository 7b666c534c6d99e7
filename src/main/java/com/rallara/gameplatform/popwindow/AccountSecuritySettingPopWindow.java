/*
 * Shows a window where the player types an e-mail or phone, asks the server to send a code there,
 * then sends the address and code back to link them to the account. Both buttons send requests
 * through UiPublicFunctions with a ToastCallBack bound to mHandler, so replies come back as
 * handler messages. Plain tips become toasts, and a successful check dismisses the window and
 * tells the account-manager listener. The BasePopWindow frame's back and close buttons call
 * backbuttonclick and closewindow.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.ucenter.CheckLinkCodeRequest;
import com.fl.gamehelper.protocol.ucenter.CheckLinkCodeResponse;
import com.fl.gamehelper.protocol.ucenter.SendLinkCodeRequest;
import com.fl.gamehelper.protocol.ucenter.SendLinkCodeResponse;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;

/**
 * 帐号安全设置: links an e-mail or phone to the logged-in account with a code sent there; find
 * password then uses it.
 */
public class AccountSecuritySettingPopWindow implements PopWindowInterface {
	private final Context mContext;
	private final GameInfo mGameInfo;
	private final FLOnAccountManagerListener mAccountManagerListener;
	private final PopWindowInterface mWindowInterface;
	private final float mScale;
	private EditText mAddress;
	private EditText mCode;
	private PopupWindow mPopupWindow;

	/**
	 * msg.obj is the text to show; HANDLER_UPDATE_UI is sent only by a successful check, so only
	 * that case ends the window.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
				TipToast.getToast(mContext).show(tips);
				break;
			case HandlerTypeUtils.HANDLER_UPDATE_UI:
				mPopupWindow.dismiss();
				TipToast.getToast(mContext).show(tips);
				mAccountManagerListener.OnSettingComplete();
				break;
			}
		}
	};

	/**
	 * @param windowInterface where back goes, null for a window without a back button
	 */
	public AccountSecuritySettingPopWindow(Context context, GameInfo gameInfo,
			FLOnAccountManagerListener accountManagerListener, PopWindowInterface windowInterface) {
		mContext = context;
		mGameInfo = gameInfo;
		mAccountManagerListener = accountManagerListener;
		mWindowInterface = windowInterface;
		mScale = UiPublicFunctions.getScale(context);
		// createMyUi runs before showing because it creates mAddress and mCode, which the click
		// handlers read.
		mPopupWindow = UiPublicFunctions.showPopWindow(context, createMyUi(), mScale);
	}

	private View createMyUi() {
		// A back button is drawn only when there is a window to go back to, so backbuttonclick is
		// never reached from the frame with a null interface.
		BasePopWindow base = new BasePopWindow(mContext, mScale, mWindowInterface != null, true, true, this);
		LinearLayout column = UiPublicFunctions.createColumn(mContext, mScale,
				UiStringValues.ACCOUNTSECUTITYSETTING_TITLE[UiStringValues.LANGUAGEINDEX]);
		mAddress = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.ACCOUNTSECUTITYSETTING_INPUTEMAIL[UiStringValues.LANGUAGEINDEX], false);
		column.addView(mAddress);
		column.addView(UiPublicFunctions.createButton(mContext, mScale,
				UiStringValues.ACCOUNTSECUTITYSETTING_GETCODE[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						getCodeClick();
					}
				}));
		mCode = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.FINDPASSWORD_INPUTCHECKCODE[UiStringValues.LANGUAGEINDEX], false);
		column.addView(mCode);
		column.addView(UiPublicFunctions.createButton(mContext, mScale,
				UiStringValues.ACCOUNTSECUTITYSETTING_CHECKFINISH[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						checkClick();
					}
				}));
		column.addView(UiPublicFunctions.createText(mContext, mScale,
				UiStringValues.ACCOUNTSECUTITYSETTING_INPUTEMAILFORFINDPASSWORD[UiStringValues.LANGUAGEINDEX], 22));
		base.addView(column);
		return base;
	}

	private void getCodeClick() {
		final String address = mAddress.getText().toString().trim();
		// The address is checked locally before any request; an invalid one shows the error toast
		// and nothing is sent.
		if (!UiPublicFunctions.isAddress(address)) {
			TipToast.getToast(mContext).show(UiStringValues.FINDPASSWORD_EMAILERROR[UiStringValues.LANGUAGEINDEX]);
			return;
		}
		DataCollection dataCollection = UiPublicFunctions.newDataCollection(mContext, mGameInfo);
		UiPublicFunctions.sendRequest(mContext, new SendLinkCodeRequest(dataCollection, address, mGameInfo),
				UrlDef.UCENTER_TEST_URL, new SendLinkCodeResponse(dataCollection), new UiPublicFunctions.ToastCallBack(mHandler) {
					public void onResult(ResponseData aData) {
						send(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, UiStringValues.FINDPASSWORD_SENDCODEPROMPT[UiStringValues.LANGUAGEINDEX].replace("xxx", address));
					}
				});
	}

	private void checkClick() {
		DataCollection dataCollection = UiPublicFunctions.newDataCollection(mContext, mGameInfo);
		// Unlike getCodeClick, the address is not checked here and the server's reply decides.
		// Address and code are read at click time, so the address in the field now is the one
		// sent.
		UiPublicFunctions.sendRequest(mContext, new CheckLinkCodeRequest(dataCollection, mAddress.getText().toString().trim(),
				mCode.getText().toString().trim(), mGameInfo), UrlDef.UCENTER_TEST_URL, new CheckLinkCodeResponse(dataCollection),
				new UiPublicFunctions.ToastCallBack(mHandler) {
					public void onResult(ResponseData aData) {
						send(HandlerTypeUtils.HANDLER_UPDATE_UI, aData.tips);
					}

					// A protocol error shows the fixed code-error text, not the server's tips.
					public void onProtocolError(ResponseData aData) {
						send(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, UiStringValues.ACCOUNTSECUTITYSETTING_CHECKCODEERROR[UiStringValues.LANGUAGEINDEX]);
					}
				});
	}

	@Override
	public void backbuttonclick() {
		mPopupWindow.dismiss();
		// The window closes first, then the previous window's back handler runs.
		mWindowInterface.backbuttonclick();
	}

	@Override
	public void closewindow() {
		mPopupWindow.dismiss();
	}
}
