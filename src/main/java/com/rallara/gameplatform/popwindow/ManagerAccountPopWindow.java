/*
 * Builds and shows a popup for the logged-in account as soon as it is constructed. It reads the
 * stored username and bound flag from PropertiesInfo and lays out buttons for the password form,
 * security settings, logout and, for an unbound account, binding. The password form is a hidden
 * panel that its button reveals. Saving checks the new password locally, then sends a
 * change-password request whose callbacks run on the network thread and post the outcome to
 * mHandler, so views are only touched from the handler. Logout asks for confirmation first, then
 * clears the login status and tells the account listener.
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
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.ucenter.ChangePasswordRequest;
import com.fl.gamehelper.protocol.ucenter.ChangePasswordResponse;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.AlertBuilder;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;

/**
 * 帐号管理: the logged-in account's name, change password, security settings, logout, and binding
 * for an account not yet bound.
 */
public class ManagerAccountPopWindow implements PopWindowInterface {
	private final Context mContext;
	private final GameInfo mGameInfo;
	private final FLOnAccountManagerListener mAccountManagerListener;
	private final PopWindowInterface mWindowInterface;
	private final float mScale;
	private final PropertiesInfo mProperties;
	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mConfirm;
	private LinearLayout mChangePassword;
	private PopupWindow mPopupWindow;

	/**
	 * Network callbacks post here instead of touching views themselves; msg.obj is the tips string
	 * sent by ToastCallBack.send. HANDLER_UPDATE_UI means the password changed: the form is hidden
	 * again, the server's tips are shown and the listener hears that settings are complete.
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
				mChangePassword.setVisibility(View.GONE);
				TipToast.getToast(mContext).show(tips);
				mAccountManagerListener.OnSettingComplete();
				break;
			}
		}
	};

	/**
	 * @param windowInterface where back goes, null for a window without a back button
	 */
	public ManagerAccountPopWindow(Context context, GameInfo gameInfo, FLOnAccountManagerListener accountManagerListener,
			PopWindowInterface windowInterface) {
		mContext = context;
		mGameInfo = gameInfo;
		mAccountManagerListener = accountManagerListener;
		mWindowInterface = windowInterface;
		// mScale and mProperties must be set before createMyUi runs in the last statement, because
		// the layout sizes and the username label read them.
		mScale = UiPublicFunctions.getScale(context);
		mProperties = new PropertiesInfo(context);
		// mPopupWindow is still null while createMyUi builds the views, but it is only read from
		// click handlers, which fire after this assignment.
		mPopupWindow = UiPublicFunctions.showPopWindow(context, createMyUi(), mScale);
	}

	private View createMyUi() {
		// The third argument shows a back button only when there is a window to go back to.
		BasePopWindow base = new BasePopWindow(mContext, mScale, mWindowInterface != null, true, true, this);
		LinearLayout column = UiPublicFunctions.createColumn(mContext, mScale,
				UiStringValues.MANAGERACCOUNTWINDOW_TITLE[UiStringValues.LANGUAGEINDEX]);
		column.addView(UiPublicFunctions.createText(mContext, mScale,
				UiStringValues.MANAGERACCOUNTWINDOW_CURRENTUSER[UiStringValues.LANGUAGEINDEX] + ": " + mProperties.username, 28));
		column.addView(UiPublicFunctions.createButton(mContext, mScale,
				UiStringValues.MANAGERACCOUNTWINDOW_CHANGEPASSWORD[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						mChangePassword.setVisibility(View.VISIBLE);
					}
				}));

		// The panel starts GONE and becomes visible when the change-password button is pressed; it
		// is added to the column right after that button, so it opens directly beneath it.
		mChangePassword = new LinearLayout(mContext);
		mChangePassword.setOrientation(LinearLayout.VERTICAL);
		mChangePassword.setVisibility(View.GONE);
		mOldPassword = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.MANAGERACCOUNTWINDOW_PLEASEINPUTOLDPASSWORD[UiStringValues.LANGUAGEINDEX], true);
		mNewPassword = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.MANAGERACCOUNTWINDOW_PLEASEINPUTNEWPASSWORD[UiStringValues.LANGUAGEINDEX], true);
		mConfirm = UiPublicFunctions.createEditText(mContext, mScale,
				UiStringValues.MANAGERACCOUNTWINDOW_PLEASECHECKNEWPASSWORD[UiStringValues.LANGUAGEINDEX], true);
		mChangePassword.addView(mOldPassword);
		mChangePassword.addView(mNewPassword);
		mChangePassword.addView(mConfirm);
		mChangePassword.addView(UiPublicFunctions.createButton(mContext, mScale,
				UiStringValues.MANAGERACCOUNTWINDOW_SAVE[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						saveClick();
					}
				}));
		column.addView(mChangePassword);

		column.addView(UiPublicFunctions.createButton(mContext, mScale,
				UiStringValues.MANAGERACCOUNTWINDOW_SECURITYSETTING[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						new AccountSecuritySettingPopWindow(mContext, mGameInfo, mAccountManagerListener, null);
					}
				}));
		column.addView(UiPublicFunctions.createButton(mContext, mScale,
				UiStringValues.MANAGERACCOUNTWINDOW_ACCOUNTLOGOUT[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						logoutClick();
					}
				}));
		// accountBound counts as bound only when it is exactly the string "1"; any other value,
		// null included, adds the bind button.
		if (!"1".equals(mProperties.accountBound)) {
			column.addView(UiPublicFunctions.createButton(mContext, mScale,
					UiStringValues.MANAGERACCOUNTWINDOW_BoundButton[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
						public void onClick(View v) {
							// This window is dismissed before the bind window opens, so the two
							// are not stacked.
							mPopupWindow.dismiss();
							new BindAccountPopWindow(mContext, mGameInfo, false, false, mAccountManagerListener, null, null);
						}
					}));
		}
		base.addView(column);
		return base;
	}

	private void saveClick() {
		// The old password is sent trimmed with no local check; only the new password and its
		// confirmation go through passwordError, so "abc12" fails the six-character minimum before
		// any request is made.
		String oldPassword = mOldPassword.getText().toString().trim();
		final String newPassword = mNewPassword.getText().toString().trim();
		String error = UiPublicFunctions.passwordError(newPassword, mConfirm.getText().toString().trim());
		if (error != null) {
			TipToast.getToast(mContext).show(error);
			return;
		}
		DataCollection dataCollection = UiPublicFunctions.newDataCollection(mContext, mGameInfo);
		UiPublicFunctions.sendRequest(mContext, new ChangePasswordRequest(dataCollection, oldPassword, newPassword, mGameInfo),
				UrlDef.UCENTER_TEST_URL, new ChangePasswordResponse(dataCollection), new UiPublicFunctions.ToastCallBack(mHandler) {
					public void onResult(ResponseData aData) {
						// Runs on the network thread: the new password is saved under the current
						// username before the UI message is posted.
						PreferenceUtil.savePwd(mContext, mProperties.username, newPassword);
						send(HandlerTypeUtils.HANDLER_UPDATE_UI, aData.tips);
					}

					// Overrides ToastCallBack's default so that a protocol error shows a fixed
					// old-password message instead of the server's tips; network errors still
					// reach onError and show their own tips.
					public void onProtocolError(ResponseData aData) {
						send(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, UiStringValues.MANAGERACCOUNTWINDOW_OLDPASSWORDERROR[UiStringValues.LANGUAGEINDEX]);
					}
				});
	}

	private void logoutClick() {
		final AlertBuilder alert = new AlertBuilder(mContext);
		alert.setTitle(UiStringValues.MANAGERACCOUNTWINDOW_ACCOUNTLOGOUTWINDOWTITLE[UiStringValues.LANGUAGEINDEX]);
		alert.setMessage(UiStringValues.MANAGERACCOUNTWINDOW_ACCOUNTLOGOUTMESSAGE[UiStringValues.LANGUAGEINDEX]);
		alert.setOkButtonText("");
		alert.setOkButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Order: the alert closes, then this window, then the status is reset to 0 (not
				// logged in), and only then does the listener hear of the logout.
				alert.dismiss();
				mPopupWindow.dismiss();
				UiPublicFunctions.setLoginStatus(mContext, 0);
				mAccountManagerListener.OnLogout();
			}
		});
		alert.setCancelButtonText("");
		alert.setCancelButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		alert.show();
	}

	@Override
	public void backbuttonclick() {
		mPopupWindow.dismiss();
		// Back closes this window, then hands control to the window that opened it.
		mWindowInterface.backbuttonclick();
	}

	@Override
	public void closewindow() {
		mPopupWindow.dismiss();
	}
}
