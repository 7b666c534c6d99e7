/*
 * Native-extension function that reads four platform setup strings, then order id, integer price,
 * description, product id and private data from arguments four to eight, and obtains the
 * FlGamePlatform instance for the activity. Fewer than nine arguments, or any other failure, ends
 * in a printed trace and a toast; null is always returned.
 */
package com.rallara.sdkane;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rallara.gameplatform.FlGamePlatform;

// 支付
public class FlSdkFunctionPayCenter implements FREFunction {
	@SuppressWarnings("unused")
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		try {
			String[] infoArgs = new String[4];

			for (int i = 0; i < 4; i++) {
				infoArgs[i] = args[i].getAsString();
			}

			String orderId = args[4].getAsString();
			int price = args[5].getAsInt();
			String description = args[6].getAsString();
			String productId = args[7].getAsString();
			String privateData = args[8].getAsString();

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
