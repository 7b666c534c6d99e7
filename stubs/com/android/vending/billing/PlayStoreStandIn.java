/*
 * Stand-in for the Play Store's billing service, the binder that serves IInAppBillingService on a
 * device. There is no Play Store here: the caller (test, example, start) makes one and registers
 * it with Robolectric for the bind intent (action "com.android.vending.billing.InAppBillingService.BIND",
 * package "com.android.vending"), e.g. shadowOf(application)
 * .setComponentNameAndServiceForBindServiceForIntent(intent, componentName, standIn).
 * It keeps a catalogue of SKUs whose prices its caller sets, the owned purchases and consumes
 * them. Its buy flow (BuyActivity, which the manifest declares) answers unpaid: RESULT_CANCELED
 * with response 1 (user canceled). Only a test's own call to payNextPurchase makes the next buy
 * answer paid, with the purchase signed by the test's own key.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreStandIn extends IInAppBillingService.Stub {
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final int OK = 0;
	private static final int USER_CANCELED = 1;
	private static final int BILLING_UNAVAILABLE = 3;
	private static final int ITEM_UNAVAILABLE = 4;
	private static final int DEVELOPER_ERROR = 5;
	private static final int ERROR = 6;
	private static final int ITEM_ALREADY_OWNED = 7;
	private static final int ITEM_NOT_OWNED = 8;
	/** the stand-in whose buy intent was handed out last; its BuyActivity answers from it */
	private static PlayStoreStandIn sSeller;

	private final Context mContext;
	/** SKU to its details JSON */
	private final Map<String, String> mCatalogue = new LinkedHashMap<String, String>();
	/** purchase token to {sku, purchase JSON, signature} */
	private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();
	private PrivateKey mPayKey;
	private int mOrders;

	public PlayStoreStandIn(Context context) {
		mContext = context;
	}

	/**
	 * Puts a one-time product ("inapp") in the catalogue, or replaces it.
	 */
	public synchronized void setProduct(String sku, String price, String currencyCode, String title) {
		try {
			mCatalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
					.put("price_currency_code", currencyCode).put("title", title).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * For tests only: the next buy answers paid, its purchase signed with testKey (SHA1withRSA).
	 */
	public synchronized void payNextPurchase(PrivateKey testKey) {
		mPayKey = testKey;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// it sells one-time products only
		return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle answer = new Bundle();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (skus == null) {
			answer.putInt(RESPONSE_CODE, DEVELOPER_ERROR);
			return answer;
		}
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skus) {
			if (mCatalogue.containsKey(sku) && "inapp".equals(type)) {
				details.add(mCatalogue.get(sku));
			}
		}
		answer.putInt(RESPONSE_CODE, OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		if (!mCatalogue.containsKey(sku) || !"inapp".equals(type)) {
			answer.putInt(RESPONSE_CODE, ITEM_UNAVAILABLE);
			return answer;
		}
		for (String[] owned : mOwned.values()) {
			if (owned[0].equals(sku)) {
				answer.putInt(RESPONSE_CODE, ITEM_ALREADY_OWNED);
				return answer;
			}
		}
		sSeller = this;
		Intent buy = new Intent(mContext, BuyActivity.class).putExtra("packageName", packageName)
				.putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		answer.putInt(RESPONSE_CODE, OK);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buy,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return answer;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		if ("inapp".equals(type)) {
			for (String[] owned : mOwned.values()) {
				skus.add(owned[0]);
				data.add(owned[1]);
				signatures.add(owned[2]);
			}
		}
		Bundle answer = new Bundle();
		answer.putInt(RESPONSE_CODE, OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return mOwned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
	}

	/**
	 * Answers the buy: unpaid unless payNextPurchase was called, then a signed, owned purchase.
	 *
	 * @return the activity result code; data gets the extras
	 */
	private synchronized int sell(Intent buy, Intent data) throws JSONException, GeneralSecurityException {
		PrivateKey key = mPayKey;
		mPayKey = null;
		if (key == null) {
			data.putExtra(RESPONSE_CODE, USER_CANCELED);
			return Activity.RESULT_CANCELED;
		}
		String token = UUID.randomUUID().toString();
		String sku = buy.getStringExtra("sku");
		String json = new JSONObject().put("orderId", "standin." + (++mOrders))
				.put("packageName", buy.getStringExtra("packageName")).put("productId", sku)
				.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", buy.getStringExtra("developerPayload")).put("purchaseToken", token).toString();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(key);
		signer.update(json.getBytes(StandardCharsets.UTF_8));
		String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		mOwned.put(token, new String[] {sku, json, signature});
		data.putExtra(RESPONSE_CODE, OK).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signature);
		return Activity.RESULT_OK;
	}

	/**
	 * The buy flow's screen: answers at once and finishes with the result.
	 */
	public static class BuyActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Intent data = new Intent();
			try {
				setResult(sSeller.sell(getIntent(), data), data);
			} catch (Exception e) {
				setResult(RESULT_CANCELED, new Intent().putExtra(RESPONSE_CODE, ERROR));
			}
			finish();
		}
	}
}
