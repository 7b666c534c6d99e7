/*
 * Runs one Google Play in-app purchase for the product named in the launching intent and reports
 * the outcome to the game platform's server and to the caller. Helper setup leads to an inventory
 * query, and an owned copy of the product carrying our payload prefix is consumed and acknowledged
 * first. getPrice then consumes every owned item, looks up the product's details and registers an
 * order, and only the order's callback launches the purchase flow. A successful purchase is
 * acknowledged with paySuccessAck and consumed. The activity finishes once onActivityResult has
 * run and the acknowledgement step is marked done, broadcasting ok or failed followed by closed.
 */
package com.rallara.gameplatform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.rallara.gameplatform.listener.FLOnPayOrderRecordListener;
import com.rallara.gameplatform.util.IabHelper;
import com.rallara.gameplatform.util.IabResult;
import com.rallara.gameplatform.util.Inventory;
import com.rallara.gameplatform.util.Loglisener;
import com.rallara.gameplatform.util.Purchase;
import com.rallara.gameplatform.util.SkuDetails;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Loglisener so that text logged by the helper reaches logText and goes to the same log
 * as this class's own messages.
 */
public class FLGooglePlayActivity extends Activity implements Loglisener{
	private static final String TAG = "feiliugooglepay";
	// developerPayload 前缀，用于校验购买是否属于本应用
	private static final String GG_PAY_PAYLOAD_PREFIX = "com.flmobile.googplay_";
	//Set Product Id
	private String mCurrentPorductId;
	/**
	 * Read from the intent; getPrice replaces it with the store's price only when it is empty, and
	 * regOrderToRallara sends it as the order amount.
	 */
	private String mCurrentPrice;
	/**
	 * Set by getPrice when at least one details entry parses; it decides between registering an
	 * order and the not-found dialog.
	 */
	private Boolean mIsHaveProduct = false;
	private String mCurrencyCode;
	// 支付成功，上报回服务器获取到的飞流定单号和谷歌定单号
	private String mFlorderid;
	private String mGoogleOrderid;
	private String packageName;
	
	private String cporderid;
	private String merpriv;
	/**
	 * Used as the suffix of the broadcast action in sendBrocatLoginState, so the caller must
	 * register a receiver for the same timestamp to get the result.
	 */
	private String timeStamp;
	private Context context;
	private Activity activity;
	private FlGamePlatform mUserAccountManager;
	
	private String purchase_token;
	private String inapp_data_signature;
	private String inapp_purchase_data;
	/**
	 * Set to true only in the success branch of mPurchaseFinishedListener and cleared by getPrice,
	 * MSG_BUY and the consume-failure dialog; doFinish reads it to choose ok or failed.
	 */
	private boolean isBuySucced = false;
	
	private TextView showText;
	
	/**
	 * Passed as the API version to consumePurchase in getPrice, falling back to 5089000 when the
	 * extra is absent, while getPurchases and getSkuDetails pass 3.
	 */
	private int google_play_services_lib_api_version;
	private String base64EncodedPublicKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//get intent data
		Intent intent = getIntent();
		packageName = this.getPackageName();
		mCurrentPorductId = intent.getStringExtra("productId");
		cporderid = intent.getStringExtra("cporderid");  //C-P定单号
		mCurrentPrice = intent.getStringExtra("price");
		merpriv = intent.getStringExtra("merpriv");
		timeStamp = intent.getStringExtra("timestamp");
		google_play_services_lib_api_version = intent.getIntExtra("google_play_services_lib_api_version",5089000);
		base64EncodedPublicKey = intent.getStringExtra("base64EncodedPublicKey");
		
		context = this;
		// Performs the server calls PayOrderRecord and PayOrderAck used for order registration and
		// acknowledgement.
		mUserAccountManager =  new FlGamePlatform(context);
		showText = new TextView(this);
		setContentView(showText);
		// Must run after the extras are read, because the helper is built from
		// base64EncodedPublicKey.
		initData();
	}
	
	/**
	 * Created while the activity is being constructed, so its messages are handled on the main
	 * thread's looper whichever thread sends them; getPrice relies on this to show dialogs and
	 * launch the purchase.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
		    String tips = (String) msg.obj;
		    String lastips;
			switch (msg.what) {
			// The dialog's ok button goes to doFinish, which broadcasts failed because nothing was
			// bought.
			case MSG_NOTFOUND:
				showMsg("Not found " + mCurrentPorductId );
				break;
			case MSG_BUY:
				// Cleared before launching so that a cancelled or failed flow ends with failed.
				isBuySucced = false;
				showToTextView("---开始调 google 支付   "+mFlorderid+"," + mCurrentPorductId); 
				mHelper.launchPurchaseFlow(activity, mCurrentPorductId,
						RC_REQUEST, mPurchaseFinishedListener,
						GG_PAY_PAYLOAD_PREFIX);
				break;
			// Expects a String in obj and prepends it to the on-screen text, so the newest line is
			// on top.
			case 1:
				lastips= showText.getText().toString();
				showText.setText(tips+"\n" + lastips);
				break;
			}
		}
	};
	
	private void initData()
	{
		// Stored because MSG_BUY passes it to launchPurchaseFlow.
		activity = this;
		// Create the helper, passing it our context and the public key to verify signatures with
	    mHelper = new IabHelper(this, base64EncodedPublicKey);
	    
	    // enable debug logging (for a production application, you should set this to false).
	    mHelper.enableDebugLogging(true, "rallara");
	    
	    // Set up the inventory service
	    mHelper.getService();
	    
	    //set Loglistener 
	    mHelper.SetLoglisener(this);
	    
	    // Start setup. This is asynchronous and will take effect when complete. 
	    //  Upon being notified of completion, mHelper is available
	    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	        // A setup failure ends the activity through showMsg's dialog; success moves on to the
	        // inventory query.
	        public void onIabSetupFinished(IabResult result) {
	            if (!result.isSuccess()) {
	            	showMsg(result.getMessage());
	            }else{
	            	mHelper.queryInventoryAsync(true, mGotInventoryListener);
	            }
	        }
	    });
	}
	
	/**
	 * First step after setup: decides whether an earlier unconsumed copy of the product must be
	 * consumed before a new purchase.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */
            if (result.isFailure()) {
            	// A failed query does not stop the flow, since getPrice reads owned items directly
            	// from the billing service.
            	getPrice();// 调消耗
            }else{
            	// Only an owned copy of the current product whose payload has our prefix is
            	// consumed here; anything else is left for getPrice.
            	Purchase gasPurchase = inventory.getPurchase(mCurrentPorductId);
            	if (gasPurchase != null
                        && verifyDeveloperPayload(gasPurchase)) {
                    mHelper.consumeAsync(gasPurchase,
                            mConsumeFinishedListener);
                }else{
                    getPrice();// 调消耗
                }
            }
        }
    };
	
    /**
     * Receives the purchase outcome and decides whether the acknowledgement step is done at once
     * or after a server acknowledgement.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,Purchase purchase) {
        	showToTextView("购买操作完成: " + result +", 购买的产品: "+ purchase);
        	int response = result.getResponse();
        	showToTextView("response："+ response);
        	if (result.isFailure()) {
        		// On failure, or a payload without our prefix, the acknowledgement step is marked
        		// done at once, so the window closes once onActivityResult has run; isBuySucced
        		// stays false and doFinish broadcasts failed.
        		isAckOrderToRallaraOk = true;
				autoCheckCanCloseWindow();
            }else if(!verifyDeveloperPayload(purchase)){
				isAckOrderToRallaraOk = true;
				autoCheckCanCloseWindow();
            }else {
            	isBuySucced = true;
            	showToTextView("购买成功. mFlorderid="+mFlorderid);
            	mGoogleOrderid= purchase.getOrderId();
            	purchase_token = purchase.getToken();
            	inapp_data_signature = purchase.getSignature();
            	Log.i("billingdebug", "inapp_data_signature:"+inapp_data_signature);
            	showToTextView(purchase.getOriginalJson());
            	
            	// Acknowledgement starts before consumption, and closing waits only for the
            	// acknowledgement callback, not for consumption to finish.
            	paySuccessAck(mCurrentPorductId,mFlorderid,mGoogleOrderid);
				
				// Consumption is requested only if the returned SKU matches the ordered one;
				// afterBuyConsumeFinishedListener just logs the result.
				if (purchase.getSku().equals(mCurrentPorductId)) {
					mHelper.consumeAsync(purchase,
							afterBuyConsumeFinishedListener);
				}
			}
        }
    };
    
    IabHelper.OnConsumeFinishedListener afterBuyConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
        	showToTextView("afterBuy消耗操作完成. 产品为: "+ purchase + ", 结果: " + result);
            if (result.isSuccess()) {
            	showToTextView("afterBuy消耗成功！");
            } else {
            	showToTextView("afterBuy消耗失败！");
            }
        }
    };
    
    /**
     * Recovery path for a previously bought copy: after consuming it, the order number saved at
     * registration is acknowledged before a new purchase starts.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
            	showToTextView("消耗成功！");
            	String tOrderId = null;
            	String tFlorderid = null;
            	try {
					tOrderId = purchase.getOrderId();
					purchase_token = purchase.getToken();
		        	inapp_data_signature = purchase.getSignature();
					// 取出注册订单后本地保存的飞流订单号florderid
					tFlorderid = FLGoglePlayConsumeSharedPreferences.getInstance(context).getString(mCurrentPorductId);
				} catch (Exception e) {
					showToTextView("FLGoglePlayConsumeSharedPreferences 出错"+tFlorderid+",tOrderId="+tOrderId+" "+e.getMessage());
				}
            	
            	// A null id, also left by an exception in the lookup, is treated as empty: with no
            	// saved order number there is nothing to acknowledge, so the flow goes straight to
            	// getPrice.
            	if (tFlorderid == null)
            		tFlorderid = "";
            	if (!tFlorderid.equals("")) {
            		// tOrderId 为空时，谷歌定单号由客户端生成
            		payConsumeAck(mCurrentPorductId,tFlorderid,tOrderId);
            	}else{
            		getPrice();
            	}
            }else{
            	showToTextView("消耗失败！");
            	// On failure the purchase is abandoned: pressing ok clears isBuySucced, so
            	// doFinish broadcasts failed then closed.
            	new Handler().post(new Runnable() {
					public void run() {
						new AlertDialog.Builder(context).setTitle("")
								.setMessage("Consume old product failed,please tray again later!")
								.setPositiveButton("ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialoginterface,
													int i) {
												isBuySucced = false;
												doFinish();
											}

										}).show();
					}
				});
            }
        }
    };
    
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	private IInAppBillingService billingservice;
    /**
     * Makes blocking calls on the billing service: consumes owned items, requests details for the
     * current product, then registers an order or reports not found. It is reached from the
     * inventory listener, the recovery consume listener and payConsumeAck's callback.
     */
    private void getPrice() {
    	Log.i("feiliugooglepay", "getPrice...");
    	mIsHaveProduct = false;
    	isBuySucced = false;
		ArrayList<String> skus = new ArrayList<String>();
		skus.add(mCurrentPorductId);
		
		billingservice = mHelper.getService();
		
		try {
			// A null continuation token asks only for the first page of owned items.
			Bundle ownedItems = billingservice.getPurchases(3, packageName,"inapp", null);
			int response = ((Number) ownedItems.get(RESPONSE_CODE)).intValue();
			// Unless the response is OK and all three lists are present, nothing is consumed and
			// the flow moves on to the details lookup.
			if (response == BILLING_RESPONSE_RESULT_OK
					&& ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST)
					&& ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
					&& ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
	        		// Only the purchase-data JSON list is used; each entry's purchaseToken is
	        		// consumed whatever its SKU, and a failing entry is logged without stopping
	        		// the loop.
	        		ArrayList<String> ownedSkus = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
	        		// 针对一个product会有漏单的现象，先把已拥有的商品全部消耗掉
	        		for (int i=0;i<ownedSkus.size();i++) {
	        			try {
							JSONObject po = new JSONObject(ownedSkus.get(i));
							String token = po.optString("purchaseToken");
							billingservice.consumePurchase(google_play_services_lib_api_version, packageName, token);
							showToTextView("漏单 第"+i+"");
						} catch (Exception e) {
							showToTextView("漏单出错 第"+i+" "+e);
						}
					}
	            }
		} catch (RemoteException e1) {
			e1.printStackTrace();
			showToTextView("处理漏单取 ownedItems 出错 "+e1);
		}//2.查询可出售的产品页面
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skus);           
			try {
				// A RemoteException or a null details list leaves mIsHaveProduct false, which
				// leads to the not-found dialog.
				Bundle skuDetails = billingservice.getSkuDetails(3,packageName, "inapp", querySkus);
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
					if (responseList != null) {
						for (String thisResponse : responseList) {
							try {
							    // Each parsed entry overwrites the product ID, currency and, if
							    // still empty, the price, so the last entry wins.
							    SkuDetails d = new SkuDetails(thisResponse);
							    mCurrentPorductId = d.getSku();
							    mCurrencyCode = d.getCurrencyCode();
							    if (TextUtils.isEmpty(mCurrentPrice)) {
							    		mCurrentPrice = d.getPrice();
								}
							    mIsHaveProduct = true;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
			} catch (RemoteException e) {
				e.printStackTrace();
		}
		
		if (mIsHaveProduct) {
			// 购买前，上报订单
			regOrderToRallara();
		}else{
			// Sent through mHandler so the dialog is shown on the main thread.
			mHandler.sendEmptyMessage(MSG_NOTFOUND);
		}
	}

    private static final int MSG_BUY = 2;
    private static final int MSG_NOTFOUND = 5;
    /**
     * 注册飞流接口上报订单
     */
    private void regOrderToRallara() {
    	// The callback stores the server's order number, saves it per product so the recovery path
    	// can acknowledge it later, and only then posts MSG_BUY.
    	mUserAccountManager.PayOrderRecord(cporderid,merpriv,  mCurrentPrice+"",
				"2", new FLOnPayOrderRecordListener() {

					@Override
					public void FLOnComplete(String florderid) {
						showToTextView("上报florderid:::::::"+florderid);
						mFlorderid = florderid;
						saveFlorderidForReconsume();
						mHandler.sendEmptyMessage(MSG_BUY);
					}

				});
    }
    
	// (arbitrary) request code for the inapp billing purchase flow
	public static final int RC_REQUEST = 10001;
	// The helper object
	private IabHelper mHelper;
	/**
	 * 支付前消费一个商品后续操作
	 * @param pid
	 * @param florderid
	 * @param googleorderid
	 */
	private void payConsumeAck(final String pid, final String florderid,final String googleorderid) {
		// Each acknowledgement here sends an empty purchase token; its callback restarts the flow
		// with getPrice.
		String tempGoogleorderid = checkGoogleOrderIdNull(googleorderid);
		showToTextView("支付前消费后的开始上报");
		mUserAccountManager.PayOrderAck(florderid,
				tempGoogleorderid,
				new String(""),//purchase_token
				new FLOnPayOrderRecordListener() {
					@Override
					public void FLOnComplete(String florderid) {
						showToTextView("支付前消费后的上报成功");
						getPrice();
					}
				});
	}
	
	/**
	 * 支付成功
	 * @param pid
	 * @param florderid
	 * @param googleorderid
	 */
	private void paySuccessAck(final String pid, final String florderid,final String googleorderid) {
		// 客户端的付款成功确认
		String tempGoogleorderid = checkGoogleOrderIdNull(googleorderid);
		// The callback marks the acknowledgement step done, which lets autoCheckCanCloseWindow
		// finish the activity once onActivityResult has also run.
		mUserAccountManager.PayOrderAck(florderid,
				tempGoogleorderid,
				new String(""),
				new FLOnPayOrderRecordListener() {
					@Override
					public void FLOnComplete(String florderid) {
						isAckOrderToRallaraOk = true;
						autoCheckCanCloseWindow();
					}
				});
	}
	
	/**
	 * Logs and toasts the store's order id and returns it unchanged unless it is empty.
	 */
	private String checkGoogleOrderIdNull(String googleorderid) {
		String tempGoogleorderid = googleorderid;
		showToTextView("谷歌返回订单："+tempGoogleorderid);
		Toast.makeText(activity, "谷歌返回订单："+tempGoogleorderid, Toast.LENGTH_SHORT).show();
		if (TextUtils.isEmpty(tempGoogleorderid)) {
			// For an empty id with currentTimeMillis 123456, the result is the fixed prefix, a dot
			// and 123456.
			tempGoogleorderid = "12999763169054705758."+System.currentTimeMillis();
		}
		showToTextView("客户端生成订单："+tempGoogleorderid);
		return tempGoogleorderid;
	}
	
    /**
     * Closing needs both flags: each is set on a different path and each setter calls
     * autoCheckCanCloseWindow.
     */
    private boolean isHaveOnActivityResult = false;
    private boolean isAckOrderToRallaraOk = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		showToTextView("requestCode："+requestCode);
		showToTextView("resultCode："+resultCode);
        // The raw purchase JSON is only written to the log.
        if (requestCode == RC_REQUEST && data != null) {
        	inapp_purchase_data = data.getStringExtra("INAPP_PURCHASE_DATA");
        	Log.i("billingdebug", "onActivityResultinapp_purchase_data:"+inapp_purchase_data);
        }
        //消费拿到订单完成
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }else{
			showToTextView("onActivityResult结果已被IABUtil处理.");
        }
        
        // Set for every result, whatever its request code.
        isHaveOnActivityResult = true;
        autoCheckCanCloseWindow();
    }
    /**
     * 1、购买结束，拿到onActivityResult结果。2、订单确认已上报飞流。
     * 两个条件都满足后，该activity才能finish
     */
    private void autoCheckCanCloseWindow(){
    	// Whichever flag is set first, finishing waits until the other is set too.
    	if (isHaveOnActivityResult && isAckOrderToRallaraOk) {
			doFinish();
		}
    }

    /**
     * 验证购买返回是否属于该应用，检查developerPayload是否包含本应用的前缀
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        // The prefix sent with the purchase is all lowercase, so lowercasing keeps the match;
        // contains accepts it at any position.
        String payload = p.getDeveloperPayload().toLowerCase();
        return payload.contains(GG_PAY_PAYLOAD_PREFIX);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Errors from dispose are ignored, and the field is cleared.
		if (mHelper != null) try {
			mHelper.dispose();
            mHelper = null;
        } catch (Exception e) {
        }
	}
	
    /**
     * Writes only to Logcat under a fixed tag and never updates showText.
     */
    private void showToTextView(String tips) {
    	Log.i("--------->", tips);
	}
	
	/**
	 * Posts an alert whose ok button calls doFinish, so every message shown this way ends the
	 * activity.
	 */
	private void showMsg(final String message){
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle("")
				.setMessage(message)
				.setPositiveButton("ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						doFinish();
					}
				}).show();
			}
		});
	}
	
	private void doFinish() {
		// Each finish sends two broadcasts: ok or failed, then closed.
		if (isBuySucced) {
			sendBrocatLoginState("ok", "");
		}else{
			sendBrocatLoginState("failed", "");
		}
		
		sendBrocatLoginState("closed", "");
		finish();
	}
	
	private void sendBrocatLoginState(String state,String tips ) {
		Intent i = new Intent();
		// With timestamp "42" the action is com.rallara.gameplatform.FLThirdLoginActivity.42.
		i.setAction("com.rallara.gameplatform.FLThirdLoginActivity."+timeStamp);
		i.putExtra("loginstate", state);
		i.putExtra("tips", tips);
		context.sendBroadcast(i);//广播
	}

	@Override
	public void logText(String logs) {
		showToTextView(logs);
	}
	
	/**
	 * 注册订单成功后保存订单号
	 */
	private void saveFlorderidForReconsume() {
		showToTextView("注册订单后保存订单号  mFlorderid="+mFlorderid+",pid="+mCurrentPorductId);
		// Keyed by product ID, so a new registration for the same product overwrites the number
		// saved earlier.
		FLGoglePlayConsumeSharedPreferences.getInstance(context).putString(mCurrentPorductId, mFlorderid);
	}
}
