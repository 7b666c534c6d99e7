/*
 * Starts a Google Play purchase in FLGooglePlayActivity and turns the broadcasts that come back
 * into pay results. Each call registers a new receiver on an action that ends in the call's
 * millisecond timestamp. The same timestamp goes into the intent, together with the order details
 * and the public key and services version the constructor stored.
 */
package com.rallara.gameplatform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rallara.gameplatform.listener.FLOnPayListener;

/**
 * Google Play payment: FLGooglePlayActivity buys the product, and its broadcast tells the pay
 * listener how it ended.
 */
public class FLGooglePlay {
	private final Context mContext;
	private final String mBase64EncodedPublicKey;
	private final int mGooglePlayServicesVersion;

	public FLGooglePlay(Context context, String base64EncodedPublicKey, int googlePlayServicesVersion) {
		mContext = context;
		mBase64EncodedPublicKey = base64EncodedPublicKey;
		mGooglePlayServicesVersion = googlePlayServicesVersion;
	}

	/**
	 * Buys productId for the game's order cporderid; the listener hears 0 when it is paid, 1 when
	 * not.
	 */
	public void FlUniPayAsyn(String cporderid, String productId, String amount, String describe, String merpriv,
			final FLOnPayListener onPayListener) {
		// The timestamp is in both the action and the extras, so this receiver only hears
		// broadcasts sent to this call's action. Two calls made in different milliseconds get
		// different actions.
		String timeStamp = String.valueOf(System.currentTimeMillis());
		// The receiver outlives the call. "ok" reports 0 and "failed" reports 1 without
		// unregistering, and only "closed" unregisters; any other state is ignored. Example:
		// timestamp "123" gives the action com.rallara.gameplatform.FLThirdLoginActivity.123.
		mContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String state = intent.getStringExtra("loginstate");
				if ("ok".equals(state)) {
					onPayListener.OnPayComplete(0);
				} else if ("failed".equals(state)) {
					onPayListener.OnPayComplete(1);
				} else if ("closed".equals(state)) {
					mContext.unregisterReceiver(this);
				}
			}
		}, new IntentFilter("com.rallara.gameplatform.FLThirdLoginActivity." + timeStamp));
		Intent intent = new Intent(mContext, FLGooglePlayActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("cporderid", cporderid);
		intent.putExtra("price", amount);
		intent.putExtra("merpriv", merpriv);
		intent.putExtra("timestamp", timeStamp);
		intent.putExtra("google_play_services_lib_api_version", mGooglePlayServicesVersion);
		intent.putExtra("base64EncodedPublicKey", mBase64EncodedPublicKey);
		mContext.startActivity(intent);
	}
}
