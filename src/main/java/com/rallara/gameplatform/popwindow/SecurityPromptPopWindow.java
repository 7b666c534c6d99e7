/*
 * Decides from the stored PropertiesInfo which single security prompt to show, then builds and
 * shows it inside the constructor. An unbound account is asked to bind. A bound account whose
 * isChecked is not "1" is sent to the security settings. Otherwise the constructor returns early
 * with no window. The action button dismisses the prompt before opening the next window.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;

/**
 * 帐号安全提示: asks to bind an account that is not bound, or to link an e-mail or phone to a bound
 * one that has none; shows nothing for an account that has both.
 */
public class SecurityPromptPopWindow implements PopWindowInterface {
	private PopupWindow mPopupWindow;

	public SecurityPromptPopWindow(final Context context, final GameInfo gameInfo,
			final FLOnAccountManagerListener accountManagerListener, final FLOnLoginListener loginListener) {
		PropertiesInfo properties = new PropertiesInfo(context);
		String[] prompt;
		String[] action;
		View.OnClickListener listener;
		// Binding takes priority: an unbound account gets the bind prompt whatever isChecked
		// holds, and each flag counts only when it is exactly "1".
		if (!"1".equals(properties.accountBound)) {
			prompt = UiStringValues.SECURITYPROMPT_SAYBIND;
			action = UiStringValues.SECURITYPROMPT_BINDNOW;
			listener = new View.OnClickListener() {
				public void onClick(View v) {
					mPopupWindow.dismiss();
					new BindAccountPopWindow(context, gameInfo, true, false, accountManagerListener, loginListener, null);
				}
			};
		} else if (!"1".equals(properties.isChecked)) {
			prompt = UiStringValues.SECURITYPROMPT_SAYLINK;
			action = UiStringValues.SECURITYPROMPT_LINKNOW;
			listener = new View.OnClickListener() {
				public void onClick(View v) {
					mPopupWindow.dismiss();
					new AccountSecuritySettingPopWindow(context, gameInfo, accountManagerListener, null);
				}
			};
		} else {
			// Nothing is built or shown here, so mPopupWindow stays null.
			return;
		}
		float scale = UiPublicFunctions.getScale(context);
		// false hides the back button, because no window is passed in to go back to.
		BasePopWindow base = new BasePopWindow(context, scale, false, true, true, this);
		LinearLayout column = UiPublicFunctions.createColumn(context, scale,
				UiStringValues.SECURITYPROMPT_TITLE[UiStringValues.LANGUAGEINDEX]);
		column.addView(UiPublicFunctions.createText(context, scale, prompt[UiStringValues.LANGUAGEINDEX], 26));
		column.addView(UiPublicFunctions.createButton(context, scale, action[UiStringValues.LANGUAGEINDEX], listener));
		// The second button only closes the prompt, through closewindow.
		column.addView(UiPublicFunctions.createButton(context, scale,
				UiStringValues.SECURITYPROMPT_UNBIND[UiStringValues.LANGUAGEINDEX], new View.OnClickListener() {
					public void onClick(View v) {
						closewindow();
					}
				}));
		base.addView(column);
		mPopupWindow = UiPublicFunctions.showPopWindow(context, base, scale);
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
