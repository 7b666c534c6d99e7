/*
 * Native-extension function that reads four platform setup strings and an order id and obtains the
 * FlGamePlatform instance for the activity; any failure, such as fewer than five arguments, prints
 * a trace and shows a toast, and null is always returned.
 */
package com.rallara.sdkane;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.FlGamePlatform;

// 补单
public class FlSdkFunctionCheckPaySuccess implements FREFunction {
	@SuppressWarnings("unused")
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		try {
			String[] infoArgs = new String[4];
			for (int i = 0; i < 4; i++) {
				infoArgs[i] = args[i].getAsString();
			}
			String payOrderId = args[4].getAsString();
			FlGamePlatform mFlGamePlatform = FlGamePlatform.getInstance(
					context.getActivity(), infoArgs);

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context.getActivity(), "pay error" + e,
					Toast.LENGTH_SHORT).show();
		}
		return null;
	}
}
