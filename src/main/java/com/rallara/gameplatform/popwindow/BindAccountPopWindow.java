/*
 * Shows a bind window with name and password fields, a button that fills both with a
 * server-offered account, a bind button and, when allowed, a link to the plain login window.
 * Requests go through UiPublicFunctions with ToastCallBack objects bound to mHandler, so results
 * arrive as handler messages. An offer fills the fields; a successful bind saves the password
 * locally, dismisses the window, runs the post-login setup and tells the account-manager listener.
 * requestRandomAccount is static and also used by LoginExNoPopWindow, which decodes the same
 * two-line reply.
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
import com.fl.gamehelper.protocol.ucenter.BindAccountRequest;
import com.fl.gamehelper.protocol.ucenter.BindAccountResponse;
import com.fl.gamehelper.protocol.ucenter.RandomAccountRequest;
import com.fl.gamehelper.protocol.ucenter.RandomAccountResponse;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;

/**
 * 绑定帐号: the logged-in third-party account gets a name and a password and becomes an own account.
 */
public class BindAccountPopWindow implements PopWindowInterface {
	private final Context mContext;
	private final GameInfo mGameInfo;
	private final FLOnAccountManagerListener mAccountManagerListener;
	private final FLOnLoginListener mLoginListener;
	private final PopWindowInterface mWindowInterface;
	private final float mScale;
	private EditText mAccount;
	private EditText mPassword;
	private PopupWindow mPopupWindow;

	/**
	 * msg.obj carries the tips text, or for HANDLER_UPDATE_UI the offered name and password joined
	 * by a newline.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
				TipToast.getToast(mContext).show(tips);
				break;
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_BANDACCOUNT_OVER:
				mPopupWindow.dismiss();
				new UiPublicFunctions().initializeAfterLogin(mContext, mGameInfo);
				TipToast.getToast(mContext).showAtTop(tips);
				mAccountManagerListener.OnSettingComplete();
				break;
			case HandlerTypeUtils.HANDLER_UPDATE_UI:
				// The offer is split on the newline requestRandomAccount put between name and
				// password, e.g. "user1\npw" gives user1 and pw.
				String[] offer = tips.split("\n");
				mAccount.setText(offer[0]);
				mPassword.setText(offer[1]);
				break;
			}
		}
	};

	/**
	 * @param canLoginOldUser whether the player may log in to an existing account instead, with
	 *            the login listener
	 * @param hasBackButton whether back goes to the window interface
	 */
	public BindAccountPopWindow(Context context, GameInfo gameInfo, boolean canLoginOldUser, boolean hasBackButton,
			FLOnAccountManagerListener accountManagerListener, FLOnLoginListener loginListener,
			PopWindowInterface windowInterface) {
		mContext = context;
		mGameInfo = gameInfo;
		mAccountManagerListener = accountManagerListener;
		mLoginListener = loginListener;
		mWindowInterface = windowInterface;
		mScale = UiPublicFunctions.getScale(context);
		// createMyUi runs inside this call and creates mAccount and mPassword, which the handler
		// and the clicks use.
		mPopupWindow = UiPublicFunctions.showPopWindow(context, createMyUi(canLoginOldUser, hasBackButton), mScale);
	}

	private View createMyUi(boolean canLoginOldUser, boolean hasBackButton) {
		// hasBackButton decides whether the frame draws a back button, the only path to
		// backbuttonclick and its use of the window interface.
		BasePopWindow base = new BasePopWindow(mContext, mScale, hasBackButton, true, true, this);
		LinearLayout column = UiPublicFunctions.createColumn(mContext, mScale,
				UiStringValues.BINDACCOUNT_TITLE[UiStringValues.LANGUAGEINDEX]);
		// A horizontal row, so the offer button sits beside the name field.
		LinearLayout name = new LinearLayout(mContext);
		mAccount = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.REGISTERWINDOW_PLEASEINPUTUSERNAME[UiStringValues.LANGUAGEINDEX], false);
		name.addView(mAccount);
		name.addView(UiPublicFunctions.createButton(mContext, mScale,
				UiStringValues.BINDACCOUNT_GETUSERBUTTON[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						requestRandomAccount(mContext, mGameInfo, mHandler);
					}
				}));
		column.addView(name);
		mPassword = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.REGISTERWINDOW_PLEASEINPUTPASSWORD[UiStringValues.LANGUAGEINDEX], true);
		column.addView(mPassword);
		column.addView(UiPublicFunctions.createButton(mContext, mScale,
				UiStringValues.BINDACCOUNT_BINDBUTTON[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						bindClick();
					}
				}));
		if (canLoginOldUser) {
			column.addView(UiPublicFunctions.createLink(mContext, mScale,
					UiStringValues.BINDACCOUNT_LOGINOLDUSER[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
						public void onClick(View v) {
							// This window closes first; the login window opens with blank name and
							// password and reports to the login listener, not the account-manager
							// one.
							mPopupWindow.dismiss();
							new LoginPopWindow(mContext, false, "", "", mGameInfo, mLoginListener);
						}
					}));
		}
		base.addView(column);
		return base;
	}

	/**
	 * Asks the server for a free account name and a password; message HANDLER_UPDATE_UI carries
	 * them to the handler, one a line.
	 */
	static void requestRandomAccount(Context context, GameInfo gameInfo, Handler handler) {
		DataCollection dataCollection = UiPublicFunctions.newDataCollection(context, gameInfo);
		// Any handler passed here must handle HANDLER_UPDATE_UI by splitting the text on its
		// newline, as both callers' handlers do.
		UiPublicFunctions.sendRequest(context, new RandomAccountRequest(dataCollection, gameInfo), UrlDef.UCENTER_TEST_URL,
				new RandomAccountResponse(dataCollection), new UiPublicFunctions.ToastCallBack(handler) {
					public void onResult(ResponseData aData) {
						RandomAccountResponse offer = (RandomAccountResponse) aData;
						send(HandlerTypeUtils.HANDLER_UPDATE_UI, offer.getAccount() + "\n" + offer.getPassword());
					}
				});
	}

	private void bindClick() {
		final String account = mAccount.getText().toString().trim();
		final String password = mPassword.getText().toString().trim();
		// The password is passed as its own confirmation, since this window has no confirm field.
		String error = UiPublicFunctions.accountError(account, password, password);
		if (error != null) {
			TipToast.getToast(mContext).show(error);
			return;
		}
		DataCollection dataCollection = UiPublicFunctions.newDataCollection(mContext, mGameInfo);
		UiPublicFunctions.sendRequest(mContext, new BindAccountRequest(dataCollection, account, password, mGameInfo),
				UrlDef.UCENTER_TEST_URL, new BindAccountResponse(dataCollection), new UiPublicFunctions.ToastCallBack(mHandler) {
					public void onResult(ResponseData aData) {
						// The password is saved locally only on a successful bind, before the
						// success message reaches the handler.
						PreferenceUtil.savePwd(mContext, account, password);
						send(HandlerTypeUtils.HANDLER_TYPE_LOAD_BANDACCOUNT_OVER, aData.tips);
					}
				});
	}

	@Override
	public void backbuttonclick() {
		mPopupWindow.dismiss();
		// Only reached when the frame has a back button; the window closes before the previous
		// window's back handler runs.
		mWindowInterface.backbuttonclick();
	}

	@Override
	public void closewindow() {
		mPopupWindow.dismiss();
	}
}
