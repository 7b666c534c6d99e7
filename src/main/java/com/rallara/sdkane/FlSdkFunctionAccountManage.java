/*
 * Native-extension function that opens the platform's account management for the activity and
 * forwards its events as status events: a finished setting, a logout, and a completed login
 * carrying the uuid. Login cancel and failure send nothing.
 */
package com.rallara.sdkane;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;

// 账号管理
public class FlSdkFunctionAccountManage implements FREFunction {
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		try {
			// The first four arguments are the platform setup strings; fewer than four throws,
			// which the catch below turns into an error toast.
			String[] infoArgs = new String[4];
			for (int i = 0; i < 4; i++) {
				infoArgs[i] = args[i].getAsString();
			}

			FlGamePlatform mUserAccountManager = FlGamePlatform.getInstance(
					context.getActivity(), infoArgs);

			mUserAccountManager.FlAccountManage(
					new FLOnAccountManagerListener() {

						@Override
						public void OnSettingComplete() {
							context.dispatchStatusEventAsync(
									"kFlCPSuccessSetAccountNotification", "");
						}

						@Override
						public void OnLogout() {
							context.dispatchStatusEventAsync(
									"kFlCPLoginOutNotification", "");
						}

					}, new FLOnLoginListener() {

						@Override
						public void OnLoginCancel() {
						}

						@Override
						public void OnLoginFailed() {
						}

						@Override
						public void OnLoginComplete(String Uuid, String Sign,
								String Timestamp) {
							context.dispatchStatusEventAsync(
									"kFlCPSuccessLoginNotification", Uuid);
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context.getActivity(), "账号管理 error" + e,
					Toast.LENGTH_SHORT).show();
		}
		// Always returns null; results arrive only through the status events.
		return null;
	}
}
