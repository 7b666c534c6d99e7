/*
 * Handles in-app payment and store price lookup on top of TaiwanLauncher, and wires up the ad and
 * attribution trackers. initializePay builds the two payment front ends and binds the billing
 * service, whose binder is stored in s_billService once connected. FLRequestGPProductPrice then
 * queries SKU details on a worker thread, normalizes prices into s_gpProductPrice under s_mutex
 * and reports through the native onFLProductReady. FLResolveGPProductPrice reads that shared map.
 * FLPay dispatches a purchase on the UI thread and reports the result through
 * TaiwanLauncher.onFLPay.
 */
package com.welmelin.bbrr;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.adbert.openreturn.Adbert;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.android.vending.billing.IInAppBillingService;
import com.rallara.gameplatform.FLGooglePlay;
import com.rallara.gameplatform.listener.FLOnPayListener;
import com.daltatra.FLChoosePayMethod;
import com.kuadcpa.KuADCPA;
import com.mobileapptracker.MobileAppTracker;
import com.evrerio.ats.VponAts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelLauncher extends TaiwanLauncher
{
	protected static FLChoosePayMethod s_payMethod = null;
	protected static FLGooglePlay s_googlePlay = null;
	/**
	 * Set and cleared only by the service connection callbacks, so it stays null until the bind
	 * completes and again after a disconnect.
	 */
	protected static IInAppBillingService s_billService = null;
	protected static ServiceConnection s_serviceConnection = null;
	/**
	 * Maps SKU to a normalized price string; it is created lazily and never cleared, so results
	 * from earlier requests persist.
	 */
	protected static HashMap<String, String> s_gpProductPrice = null;
	/**
	 * Guards s_gpProductPrice between the worker thread that writes it and
	 * FLResolveGPProductPrice, which reads it.
	 */
	protected static final Object s_mutex = new Object();
	protected static final String s_gpKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	protected static MobileAppTracker s_mobileTracker = null;
	protected static VponAts s_vponats = null;

    public static void FLPay(String orderID, String productID, final String productName, final float productPrice, int productCount, String payInfo, String extension, final boolean pay)
	{
		// 请不要更改本代码，本代码用于处理充值，验证支付结果//此处必须用UI线程.

		final String orderIDFinal=orderID;
		final String productIDFinal=productID;
		final float productPriceFinal=productPrice;
		final int productCountFinal=productCount;
		final String payInfoFinal=payInfo;
		final String extensionFinal=extension;

		Activity _game = (Activity)getContext();
			_game.runOnUiThread(new Runnable()
		{
			public void run()
			{

				FLOnPayListener payHandler = new FLOnPayListener()
				{
					public void OnPayComplete(int resultCode)
					{
						// A result code of 0 counts as success; any other value is reported as
						// failure.
						TaiwanLauncher.onFLPay(resultCode == 0, null);

							// Adjust integration code
							if(resultCode == 0) {
								AdjustEvent adjustEvent = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
								// Records the price passed to FLPay as revenue in TWD, only for
								// successful payments.
								adjustEvent.setRevenue(productPrice, "TWD");
								Adjust.trackEvent(adjustEvent);
							}
					}
				};

				// A true flag routes through the payment method chooser; false goes straight to
				// the Google Play front end, which also receives the price as a string.
				if (pay)
				{
					s_payMethod.FlUniPayAsyn(orderIDFinal, productIDFinal, productCountFinal, payInfoFinal, extensionFinal, payHandler);
				}
				else
				{
					s_googlePlay.FlUniPayAsyn(orderIDFinal,productIDFinal,String.valueOf(productPriceFinal),payInfoFinal,extensionFinal,payHandler);
				}
			}
		});
	}

	private static ArrayList<String> requestProductList(Bundle args, String type)
	{
		ArrayList<String> responseList = new ArrayList<String>();

		try
		{
			// Uses billing API version 3. Any nonzero RESPONSE_CODE leaves the result as the empty
			// list, so a failed type adds nothing for the caller.
			Bundle ownedItems = s_billService.getSkuDetails(3, getContext().getPackageName(), type, args);
			int response = ownedItems.getInt("RESPONSE_CODE");
			Log.d("Purchase", String.format("SKU request result: %d", response));
			if (response == 0)
			{
				responseList = ownedItems.getStringArrayList("DETAILS_LIST");
			}
		}
		catch (RemoteException e)
		{
			Log.e("Purchase", String.format("SKU request error: %s", e.getMessage()));
		}

		return responseList;
	}

	public static void FLRequestGPProductPrice(final String productIds)
	{
		// Does nothing, not even the native callback, when the billing service has not connected
		// yet.
		if (null != s_billService)
		{
			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					// The ids are pipe-separated: "a|b" becomes [a, b], and the same query is sent
					// for both one-time products and subscriptions.
					ArrayList<String> skuList = new ArrayList<String>(Arrays.asList(productIds.split("\\|")));
					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

					ArrayList<String> responseList = new ArrayList<String>();
					responseList.addAll(requestProductList(querySkus, "inapp"));
					responseList.addAll(requestProductList(querySkus, "subs"));

					try
					{
						synchronized (s_mutex)
						{
							for (String thisResponse : responseList)
							{
								JSONObject object = new JSONObject(thisResponse);
								String sku = object.getString("productId");
								// Normalizes the price: "1,990.00" loses its comma to become
								// "1990.00", then its trailing zeros give "1990.", and the final
								// dot is cut to leave "1990". "30.50" becomes "30.5".
								String price = object.getString("price").replaceAll(",", "");
								// Zeros are stripped only after a decimal point, so "100" stays
								// "100" instead of becoming "1".
								if (price.contains("."))
								{
									price = price.replaceAll("0*$", "");
									if (price.endsWith("."))
									{
										price = price.substring(0, price.length() - 1);
									}
								}

								if (null == s_gpProductPrice)
								{
									s_gpProductPrice = new HashMap<String, String>();
								}
								// A SKU returned by both queries keeps the last price written.
								s_gpProductPrice.put(sku, price);
							}
						}
					}
					catch (JSONException ex)
					{
					}

					// Reports success whenever the map holds any entry, including entries kept
					// from earlier requests.
					onFLProductReady(null != s_gpProductPrice && s_gpProductPrice.size() > 0);
				}
			};

			thread.start();
		}
	}

	public static String FLResolveGPProductPrice(String productId)
	{
		synchronized (s_mutex)
		{
			// Returns null both for an unknown product and before any prices have loaded.
			return (null != s_gpProductPrice && s_gpProductPrice.containsKey(productId))
				? s_gpProductPrice.get(productId) : null;
		}
	}

	protected static native void onFLProductReady(boolean successful);

	@Override
	protected void initializePay()
	{
		super.initializePay();

		s_payMethod = new FLChoosePayMethod(this, s_gpKey, R.integer.google_play_services_version);
		s_googlePlay = new FLGooglePlay(this, s_gpKey, R.integer.google_play_services_version);

		s_serviceConnection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				s_billService = IInAppBillingService.Stub.asInterface(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				s_billService = null;
			}
		};

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Binding is asynchronous, so s_billService becomes usable only later, in
		// onServiceConnected.
		boolean succeed = bindService(serviceIntent, s_serviceConnection, Context.BIND_AUTO_CREATE);
		if (!succeed)
		{
			Log.e("Purchase", "Can not connect to billing service");
		}
	}

    @Override
    protected void initializeADs() {
        super.initializeADs();


		KuADCPA.initialize(this, "YOUR_KUAD_APP_ID", "YOUR_KUAD_APP_KEY", new KuADCPA.InitCompleteListener() {
			public void initCompleteListener() {
				// Tracking starts only after the tracker reports that its initialization is
				// complete.
				KuADCPA.startTracking();
			}
		});

		Adbert.openReturn(this, "YOUR_ADBERT_APP_ID", "YOUR_ADBERT_APP_KEY");

		// Adjust integration code
		String appToken = "YOUR_ADJUST_APP_TOKEN";
		String environment = "production";
		AdjustConfig adjConfig = new AdjustConfig(this, appToken, environment);
		Adjust.onCreate(adjConfig);
    }

	@Override
	protected void onResume() {
		super.onResume();

		// Adjust integration code
		Adjust.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Adjust integration code
		Adjust.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The connection is nulled after unbinding so a second destroy does not unbind again.
		if (null != s_serviceConnection)
		{
			unbindService(s_serviceConnection);
			s_serviceConnection = null;
		}
	}
}
