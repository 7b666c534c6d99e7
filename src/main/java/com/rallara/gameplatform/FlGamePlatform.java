/*
 * Serves as the game's entry point for platform login, account management and payment bookkeeping,
 * with a GameInfo built once from manifest metadata in the constructor. Each network operation
 * builds a fresh NetDataEngine with a DataCollection, a request and a response, then calls
 * connection(). The callbacks report back through caller listeners or post message codes to
 * mHandler. mHandler turns those codes into toasts, dialogs, login completion or SDK
 * initialisation on its own looper. Payment acknowledgements waiting for the server are kept in
 * shared preferences, so later checks and logins can resend them until the server accepts one.
 */
package com.rallara.gameplatform;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnAgreement;
import com.rallara.gameplatform.listener.FLOnCheckChannelsStateListener;
import com.rallara.gameplatform.listener.FLOnGetIdfaLisener;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.listener.FLOnPayOrderRecordListener;
import com.rallara.gameplatform.popwindow.BindAccountPopWindow;
import com.rallara.gameplatform.popwindow.LoginExNoPopWindow;
import com.rallara.gameplatform.popwindow.LoginPopWindow;
import com.rallara.gameplatform.popwindow.ManagerAccountPopWindow;
import com.rallara.gameplatform.popwindow.SecurityPromptPopWindow;
import com.rallara.gameplatform.popwindow.ShowUserAgreementActivity;
import com.rallara.gameplatform.popwindow.UiPublicFunctions;
import com.rallara.gameplatform.popwindow.UiStringValues;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.GgooglePlaySharedPreferences;
import com.fl.gamehelper.base.info.MetaData;
import com.fl.gamehelper.base.info.PaySendCehckSharedPreferences;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.ucenter.PayChannelsStatesRequest;
import com.fl.gamehelper.protocol.ucenter.PayChannelsStatesResponse;
import com.fl.gamehelper.protocol.ucenter.PayOrderAckRequest;
import com.fl.gamehelper.protocol.ucenter.PayOrderAckResponse;
import com.fl.gamehelper.protocol.ucenter.PayOrderRecordRequest;
import com.fl.gamehelper.protocol.ucenter.PayOrderRecordResponse;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginRequest;
import com.fl.gamehelper.protocol.ucenter.ThirdAuthLoginResponse;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;
import com.fl.gamehelper.ui.util.BroadcastUtil;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.widget.AlertBuilder;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;

/**
 * getInstance caches one instance, but both constructors are public, so several instances can
 * exist; they all share the static login fields below.
 */
public class FlGamePlatform {
	/**
	 * Kept for the object's lifetime and handed to every engine, popup, toast and preference store
	 * this class creates.
	 */
	private final Context mContext;
	/**
	 * Built once at construction and attached to every DataCollection and request, so all calls
	 * carry the same game identity.
	 */
	private GameInfo gameInfo;
	/**
	 * Text that message code 2 shows at the top of the screen.
	 */
	private String mLoginTips;
	/**
	 * Caller listener from the most recent PayOrderAck; each call replaces it, including calls
	 * made by checkHaveOldPayFlag.
	 */
	private FLOnPayOrderRecordListener cpFlOnPayOrderRecordListener;
	/**
	 * Arguments of the last acknowledgement, kept so the retry button in PopAlertDialog resends
	 * the same order.
	 */
	private String mOrderid, mPrice, mFlorderid;
	/**
	 * Static so the IDFA callback can hand login arguments to mHandler; every instance reads the
	 * same values.
	 */
	private static Boolean autoLogin;
	private static FLOnLoginListener tloginListener;
	@Deprecated
	public static synchronized FlGamePlatform getInstance(Context aContext, String[] args) {
		if (null == instance) {
			instance = new FlGamePlatform(aContext, args);
		}
		return instance;
	}

	private static FlGamePlatform instance = null;

	/**
	 * @param aContext
	 * @param args
	 *            平台所需参数
	 */
	@Deprecated
	public FlGamePlatform(Context aContext, String[] args) {
		super();
		mContext = aContext;
		// The caller's args go to MetaData, which builds the GameInfo from them instead of from
		// the metadata alone.
		gameInfo = new MetaData(mContext).createGameInfo(args);
	}

	/**
	 * @param aContext
	 *            上下文
	 */
	public FlGamePlatform(Context aContext) {
		super();
		mContext = aContext;
		gameInfo = new MetaData(mContext).createGameInfo();
	}

	/**
	 * @return 获取飞流平台平台渠道号
	 */
	public String FlGetFlCoopId() {
		// Reads the coop id from the GameInfo that was fixed at construction.
		return gameInfo.getmCoopId();
	}

	/**
	 * @param FbAppId
	 * @param FbAppSecret
	 * @param FbAppToken
	 * @param Fburl
	 *            设置用CP自己地Facebook参数登录
	 */
	public void FlSetFaceBookLoginParameter(String FbAppId, String FbAppSecret,
			String FbAppToken, String Fburl) {
		// These values live in static FlConstants fields, so they apply to the whole process
		// rather than to this instance, and a later call overwrites them.
		FlConstants.FbAppId = FbAppId;
		FlConstants.FbAppSecret = FbAppSecret;
		FlConstants.FbAppToken = FbAppToken;
		FlConstants.FbCallBackUrl = Fburl;
	}

	/**
	 * @param GGAppId
	 * @param GGAppSecret
	 * @param GGAppUrl
	 *            设置用CP自己地Google参数登录
	 */
	public void FlSetGoogleLoginParameter(String GGAppId, String GGAppSecret,
			String GGAppUrl) {
		FlConstants.GGAppId = GGAppId;
		FlConstants.GGAppSecret = GGAppSecret;
		FlConstants.GGCallBackUrl = GGAppUrl;
	}

	/**
	 * 展示用户协议
	 */
	public void FlShowUserAgreement(final FLOnAgreement fLOnAgreement) {
		ShowUserAgreementActivity.getInstance(mContext, fLOnAgreement).showActivity();
	}

	/**
	 * @param mCporderid
	 * @param merpriv
	 * @param mAmount
	 * @param mChannel
	 * @param fLOnPayOrderRecordListener
	 *            向服务器记录订单，回调返回飞流订单号。
	 */
	public void PayOrderRecord(final String mCporderid, final String merpriv,
			final String mAmount, final String mChannel,
			final FLOnPayOrderRecordListener fLOnPayOrderRecordListener) {

		// Only onResult reaches the listener, with the server's Fl order id; on a network or
		// protocol error a toast is posted and the listener is never called.
		NetDataCallBack payorderrecordCallBack = new NetDataCallBack() {
			public void onResult(ResponseData aData) {
				PayOrderRecordResponse payOrderRecordResponse = (PayOrderRecordResponse) aData;
				fLOnPayOrderRecordListener.FLOnComplete(payOrderRecordResponse
						.getFlorderid());
			}

			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS,
						aErrorInfo.mErrorTips);
			}

			public void onProtocolError(ResponseData aData) {
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, aData.tips);
			}
		};

		NetDataEngine mDataEngine = new NetDataEngine(payorderrecordCallBack,
				mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		PayOrderRecordRequest request = new PayOrderRecordRequest(
				mDataCollection, gameInfo);
		// The + "" turns mAmount into a String, so a null amount is sent as the text "null".
		request.initData(mCporderid, merpriv, mAmount + "", mChannel);
		request.setmUrl(UrlDef.GMAE_PAY_URL);
		mDataEngine.setmRequest(request);

		PayOrderRecordResponse response = new PayOrderRecordResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);

		// Only starts the request; the callbacks above run once the reply arrives.
		mDataEngine.connection();
	}

	/**
	 * @param mFlorderid
	 * @param mOrderid
	 * @param mPrice
	 * @param fLOnPayOrderRecordListener
	 *            向服务器确认订单已支付，失败时弹框提示补单。
	 */
	public void PayOrderAck(final String mFlorderid, final String mOrderid, String mPrice,
			final FLOnPayOrderRecordListener fLOnPayOrderRecordListener) {
		// The order is saved before the request, so if no reply ever comes it stays stored and
		// CheckIsHaveOrderNotRegToServer can resend it.
		saveFlage(mFlorderid, mOrderid, mPrice);
		cpFlOnPayOrderRecordListener = fLOnPayOrderRecordListener;
		PayOrderAckIsPop(mFlorderid, mOrderid, mPrice);
	}

	/**
	 * Works like the overload above, but stores and sends an empty price.
	 */
	public void PayOrderAck(final String mFlorderid, final String mOrderid,
			final FLOnPayOrderRecordListener fLOnPayOrderRecordListener) {
		String mPrice = "";
		saveFlage(mFlorderid, mOrderid, mPrice);
		cpFlOnPayOrderRecordListener = fLOnPayOrderRecordListener;
		PayOrderAckIsPop(mFlorderid, mOrderid, mPrice);
	}

	/**
	 * 保存待确认的订单信息
	 */
	private void saveFlage(final String mFlorderid, final String mOrderid, String mPrice) {
		// Writes the three keys that CheckIsHaveOrderNotRegToServer reads back; a later clear() on
		// success wipes the whole store, not just these keys.
		PaySendCehckSharedPreferences gSharedPreferences = PaySendCehckSharedPreferences
				.getInstance(mContext);
		gSharedPreferences.putString("GPayFlorderid", mFlorderid);
		gSharedPreferences.putString("GPayGoogleorderid", mOrderid);
		gSharedPreferences.putString("GPayPrice", mPrice);
	}

	/**
	 * 游戏中调用此方法，先判断是否有无确认的订单
	 */
	public void CheckIsHaveOrderNotRegToServer() {
		PaySendCehckSharedPreferences gSharedPreferences = PaySendCehckSharedPreferences
				.getInstance(mContext);
		String flOrderid = gSharedPreferences.getString("GPayFlorderid");
		String googleOrderid = gSharedPreferences.getString("GPayGoogleorderid");
		String price = gSharedPreferences.getString("GPayPrice");
		// An empty Fl order id means nothing is pending, so no request is sent.
		if (!flOrderid.equals("")) {
			// Unlike PayOrderAck, a failed resend here gives only a toast and no retry dialog, and
			// the stored order is left for the next check.
			FLOnPayOrderRecordListener fLOnPayOrderRecordListener = new FLOnPayOrderRecordListener() {
				public void FLOnComplete(String florderid) {
					if (florderid.equals("0")) {// 上报成功，清空flag
						PaySendCehckSharedPreferences gSharedPreferences = PaySendCehckSharedPreferences
								.getInstance(mContext);
						gSharedPreferences.clear();
					}
				}
			};
			PayOrderAckStartReq(flOrderid, googleOrderid, price,
					fLOnPayOrderRecordListener);
		}
	};

	/**
	 * 验证订单是否成功
	 * @param mFlorderid
	 * @param mOrderid
	 * @param mPrice
	 */
	private void PayOrderAckIsPop(final String mFlorderid,
			final String mOrderid, final String mPrice) {
		// Stored on the instance so the retry dialog can call back here with the same values.
		this.mFlorderid = mFlorderid;
		this.mOrderid = mOrderid;
		this.mPrice = mPrice;
		Log.d("lyx", mFlorderid +" "+mOrderid);
		FLOnPayOrderRecordListener fLOnPayOrderRecordListener = new FLOnPayOrderRecordListener() {
			public void FLOnComplete(String florderid) {
				// On failure the HANDLER_POPALERTDIA dialog offers a retry, which calls back into
				// this method. The caller's listener is told only once an acknowledgement
				// succeeds, and never about a failure.
				if (florderid.equals("0")) {// 上报成功，清空flag
					PaySendCehckSharedPreferences gSharedPreferences = PaySendCehckSharedPreferences
							.getInstance(mContext);
					gSharedPreferences.clear();
					cpFlOnPayOrderRecordListener.FLOnComplete(florderid);
				} else {// 上报失败，弹框让用户重试
					// Code "1" or "-1" lands here. The empty tips are ignored because the handler
					// only calls PopAlertDialog.
					showToastTips(HandlerTypeUtils.HANDLER_POPALERTDIA, "");
				}
			}
		};
		PayOrderAckStartReq(mFlorderid, mOrderid, mPrice,
				fLOnPayOrderRecordListener);
	}

	/**
	 * 弹框，确认失败时做的动作
	 */
	private void PopAlertDialog() {
		// PopAlertDialog only runs from mHandler's handleMessage, so this Handler binds to that
		// same looper and the dialog is built there.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				// The dialog has only a retry button. Each tap runs PayOrderAckIsPop again with
				// the saved fields, so failure, dialog and retry can repeat until a request
				// succeeds.
				new AlertDialog.Builder(mContext)
						.setTitle("")
						.setMessage("支付後未能通知遊戲服務器，請點擊補單.")
						.setPositiveButton("重試",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										PayOrderAckIsPop(mFlorderid, mOrderid,
												mPrice);
									}
								}).show();
			}
		});

	}

	/**
	 * @param mFlorderid
	 * @param mOrderid
	 * @param mPrice
	 * @param fLOnPayOrderRecordListener
	 */
	private void PayOrderAckStartReq(String mFlorderid, String mOrderid,
			String mPrice,
			final FLOnPayOrderRecordListener fLOnPayOrderRecordListener) {
		// Maps each outcome to a code string: "0" for a reply, "1" for a network error, "-1" for a
		// protocol error. The listeners only test for "0". For example, a rejected acknowledgement
		// gives "-1", which makes PayOrderAckIsPop show the retry dialog.
		NetDataCallBack payOrderAckCallBack = new NetDataCallBack() {
			public void onResult(ResponseData aData) {
				fLOnPayOrderRecordListener.FLOnComplete("0");
			}

			public void onError(ResponseErrorInfo aErrorInfo) {
				fLOnPayOrderRecordListener.FLOnComplete("1");
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS,
						aErrorInfo.mErrorTips);
			}

			public void onProtocolError(ResponseData aData) {
				fLOnPayOrderRecordListener.FLOnComplete("-1");
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, aData.tips);
			}
		};

		NetDataEngine mDataEngine = new NetDataEngine(payOrderAckCallBack,
				mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		PayOrderAckRequest request = new PayOrderAckRequest(mDataCollection,
				gameInfo);
		// The price may be empty when the two-argument PayOrderAck overload was used.
		request.initData(mFlorderid, mOrderid, mPrice);
		// Uses the same payment URL as order recording and channel status.
		request.setmUrl(UrlDef.GMAE_PAY_URL);
		mDataEngine.setmRequest(request);

		PayOrderAckResponse response = new PayOrderAckResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);

		mDataEngine.connection();
	}

	/**
	 * @param achannels
	 * @param fLOnCheckChannelsStateListener
	 *            向服务器获取渠道的状态
	 */
	public void CheckPayChannelsStates(final String achannels, final FLOnCheckChannelsStateListener fLOnCheckChannelsStateListener) {
		// The listener gets the records with status 0 on success, or null with 1 for a network
		// error and -1 for a protocol error.
		NetDataCallBack payChannelsStatesCallBack = new NetDataCallBack() {
			public void onResult(ResponseData aData) {
				PayChannelsStatesResponse payChannelsStatesResponse = (PayChannelsStatesResponse) aData;
				fLOnCheckChannelsStateListener
						.onCheckChannelsStateFinish(payChannelsStatesResponse
								.getRecords(), 0);
			}

			public void onError(ResponseErrorInfo aErrorInfo) {
				fLOnCheckChannelsStateListener.onCheckChannelsStateFinish(null,1);
			}

			public void onProtocolError(ResponseData aData) {
				fLOnCheckChannelsStateListener.onCheckChannelsStateFinish(null,-1);
			}
		};

		NetDataEngine mDataEngine = new NetDataEngine(payChannelsStatesCallBack,
				mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		PayChannelsStatesRequest request = new PayChannelsStatesRequest(
				mDataCollection, achannels, gameInfo);
		request.setmUrl(UrlDef.GMAE_PAY_URL);
		mDataEngine.setmRequest(request);

		PayChannelsStatesResponse response = new PayChannelsStatesResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);

		mDataEngine.connection();

	}

	/**
	 * 弹出账号安全提示窗口
	 */
	public void FlAccountBind() {

		// Both listeners are empty, so any event the security popup reports is dropped here.
		new SecurityPromptPopWindow(mContext, gameInfo,
				new FLOnAccountManagerListener() {

					public void OnSettingComplete() {

					}

					public void OnLogout() {

					}
				}, new FLOnLoginListener() {
					public void OnLoginComplete(String Uuid, String Sign,
							String Timestamp) {

					}

					public void OnLoginCancel() {

					}

					public void OnLoginFailed() {

					}
				});
	}
	/**
	 * @param loginListener
	 *            重新用户登陆
	 */
	public void FlLoginEx(final FLOnLoginListener loginListener) {
		// The login flow waits until the IDFA setup finishes, then continues on mHandler through
		// HANDLER_TYPE_LOGINEX.
		MobileInfo.ini_Idfa(mContext, new FLOnGetIdfaLisener() {
			public void onFinished() {
				tloginListener = loginListener;
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_LOGINEX, "");
			}
		});
	}

	/**
	 * Runs on mHandler after the IDFA setup. It first resends any old Google Play order, then
	 * picks a path from the stored source type.
	 */
	private void mLastFlLoginEx(FLOnLoginListener loginListener) {
		checkHaveOldPayFlag();
		UserInfo userInfo = UserInfo.getUserInfo(mContext);
		switch (userInfo.getmSourceType()) {
		case 2:
		case 4:
		case 6:
		case 7:
			// 三方账号类型直接请求登陆
			requestThirdAuthLogin(userInfo.getmSourceType(), loginListener);
			break;
		default:
			// 个人账号类型上次登录登出账号，弹出登陆框，回填用户名，
			String pwd = PreferenceUtil.getPwd(mContext, userInfo.getmUserName());
			// Both a saved user name and a saved password are needed for the prefilled window. For
			// example, a user name with no stored password opens LoginExNoPopWindow instead.
			if (TextUtils.isEmpty(userInfo.getmUserName()) || TextUtils.isEmpty(pwd)) {
				new LoginExNoPopWindow(mContext, gameInfo, loginListener);
			} else {
				new LoginPopWindow(mContext, true, userInfo.getmUserName(),
						pwd, gameInfo, loginListener);
			}
		}
	}

	/**
	 * @param autoLogin
	 *            是否自动登陆
	 * @param loginListener
	 *            用户调用登录，由FL弹出
	 */
	public void FlLogin(Boolean autoLogin, FLOnLoginListener loginListener) {

		// Same as FlLoginEx, but continues through HANDLER_TYPE_LOGIN with the auto-login flag.
		MobileInfo.ini_Idfa(mContext, new FLOnGetIdfaLisener() {
			public void onFinished() {
				// Login arguments are kept in static fields until the HANDLER_TYPE_LOGIN message
				// runs. A second login call before then replaces them for every instance.
				FlGamePlatform.autoLogin = autoLogin;
				FlGamePlatform.tloginListener = loginListener;
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_LOGIN, "");
			}
		});
	}

	private void mLastFlLogin(Boolean autoLogin, FLOnLoginListener loginListener) {
		checkHaveOldPayFlag();
		if (autoLogin) {
			UserInfo userInfo = UserInfo.getUserInfo(mContext);
			switch (userInfo.getmSourceType()) {
			case 2:
			case 4:
			case 6:
			case 7:
				// 三方账号类型直接请求登陆
				requestThirdAuthLogin(userInfo.getmSourceType(), loginListener);
				return;
			default:
				// 个人账号类型上次登录登出账号，弹出登陆框，回填用户名，
				String pwd = PreferenceUtil.getPwd(mContext,
						userInfo.getmUserName());
				// An empty name or password leaves the switch with nothing done and reaches the
				// blank login window below.
				if (TextUtils.isEmpty(userInfo.getmUserName()) || TextUtils.isEmpty(pwd)) {
				} else {
					new LoginPopWindow(mContext, true, userInfo.getmUserName(),
							pwd, gameInfo, loginListener);
					return;
				}
			}
		}
		new LoginPopWindow(mContext, false, "", "", gameInfo, loginListener);

	}

	/**
	 * @return 获取账号信息
	 */
	public AccountInfo getFlAccountInfo() {
		// A new AccountInfo is built from mContext on every call.
		return new AccountInfo(mContext);
	}

	/**
	 * @return 账号信息 [0]uuid, [1]flnickname, [2]loginstatus, [3]sign,
	 *         [4]sourceid, [5]timestamp, [6]uniqueid
	 */
	public String[] FlAccountInfo() {
		// The slot order is fixed and must match the javadoc above, since callers read values by
		// position.
		String[] retValue = new String[7];
		AccountInfo ainfo = getFlAccountInfo();

		retValue[0] = ainfo.getUuid();
		retValue[1] = ainfo.getFlnickname();
		retValue[2] = ainfo.getLoginStatus();
		retValue[3] = ainfo.getSign();
		retValue[4] = ainfo.getSourceid();
		retValue[5] = ainfo.getTimestamp();
		retValue[6] = ainfo.getUniqueid();

		return retValue;
	}

	/**
	 * 调用的初始化方法
	 */
	public void FlGamePlatformInit() {
		// SDK initialisation (HANDLER_TYPE_INIT) runs only after the IDFA setup finishes.
		MobileInfo.ini_Idfa(mContext, new FLOnGetIdfaLisener() {
			public void onFinished() {
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_INIT, "");
			}
		});

	}

	/**
	 * @return 用户登陆状态，0：未登陆，状态2按1返回
	 */
	public int FlLoginStatus() {
		// Status 2 is treated by FlAccountManage as a third-party login; it is reported as 1, so
		// callers cannot tell the two kinds apart. Other values pass through unchanged.
		int i = UiPublicFunctions.getLoginStatus(mContext);
		if (2 == i) {
			i = 1;
		}
		return i;
	}

	/**
	 * @param accountManagerListener
	 * @param loginListener
	 *            账号管理界面
	 */
	public void FlAccountManage(
			FLOnAccountManagerListener accountManagerListener,
			FLOnLoginListener loginListener) {
		// 0 shows a not-logged-in toast, 2 opens the bind window, and any other value opens the
		// phone-account manager.
		int loginState = UiPublicFunctions.getLoginStatus(mContext);
		if (loginState == 0) {
			TipToast
					.getToast(mContext)
					.show(
							UiStringValues.MANAGERACCOUNTWINDOW_UNLOGIN[UiStringValues.LANGUAGEINDEX]);
		} else if (loginState == 2) {
			// 三方登陆
			new BindAccountPopWindow(mContext, gameInfo, new PropertiesInfo(
					mContext).accountType.equals("2"), false,
					accountManagerListener, loginListener, null);
		} else {
			// 手机登陆
			new ManagerAccountPopWindow(mContext, gameInfo,
					accountManagerListener, null);
		}
	}

	/**
	 * Used by the HANDLER_LOGIN_SUCCESS case; when it is null, that case shows only the toast.
	 */
	private FLOnLoginListener loginListener;

	/**
	 * @param accountSourceId
	 * @param loginListener
	 *            从网络请求登陆数据
	 */
	private void requestThirdAuthLogin(int accountSourceId,
			FLOnLoginListener loginListener) {
		// Stored in a field because the HANDLER_LOGIN_SUCCESS handler, not this method, calls
		// OnLoginComplete. A later call replaces it.
		this.loginListener = loginListener;

		NetDataCallBack thirdNetDataCallBack = new NetDataCallBack() {
			public void onResult(ResponseData aData) {
				ThirdAuthLoginResponse thirdAuthLoginResponse = (ThirdAuthLoginResponse) aData;
				// Saved before posting HANDLER_LOGIN_SUCCESS, whose handler builds a new AccountInfo
				// for the listener.
				thirdAuthLoginResponse.savePropertiesInfo();
				showToastTips(HandlerTypeUtils.HANDLER_LOGIN_SUCCESS,
						thirdAuthLoginResponse.tips);
			}

			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS,
						aErrorInfo.mErrorTips);
			}

			public void onProtocolError(ResponseData aData) {
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, aData.tips);
			}
		};

		NetDataEngine mDataEngine = new NetDataEngine(thirdNetDataCallBack,
				mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		// All profile fields are sent empty. The account is identified by the id read from
		// SinaTokenKeeper and by the source type as a decimal string, for example 4 becomes "4".
		String city = "";
		String gender = "";
		String province = "";
		String profileImage = "";
		String screenName = "";
		String uniqueIndetify = SinaTokenKeeper.readAccountId(mContext);
		ThirdAuthLoginRequest request = new ThirdAuthLoginRequest(
				mDataCollection, city, gender, profileImage, province,
				screenName, Integer.toString(accountSourceId),
				uniqueIndetify, gameInfo);
		// Third-party login goes to the ucenter URL, not the payment URL that the order calls use.
		request.setmUrl(UrlDef.UCENTER_TEST_URL);
		mDataEngine.setmRequest(request);

		ThirdAuthLoginResponse thirdAuthResponse = new ThirdAuthLoginResponse(
				mDataCollection);
		mDataEngine.setmResponse(thirdAuthResponse);

		mDataEngine.connection();
	}

	/**
	 * Message codes: 1 login error dialog, 2 top toast of mLoginTips, and the HandlerTypeUtils
	 * codes below. Other codes are ignored.
	 */
	Handler mHandler = new Handler() {
		// Every sender in this class passes a String through showToastTips, so the cast holds for
		// those codes.
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
			case 1:
				showLoginError(mContext, null);
				break;
			case 2:
				TipToast.getToast(mContext).showAtTop(mLoginTips);
				break;
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
				TipToast.getToast(mContext).show(tips);
				break;
			case HandlerTypeUtils.HANDLER_LOGIN_SUCCESS:
				// Calls the listener first, then runs the post-login setup.
				if (null != loginListener) {
					AccountInfo accountInfo = new AccountInfo(mContext);
					loginListener.OnLoginComplete(accountInfo.getUuid(), accountInfo
							.getSign(), accountInfo.getTimestamp());

					new UiPublicFunctions().initializeAfterLogin(mContext,
							gameInfo);
				}
				TipToast.getToast(mContext).showAtTop(tips);
				break;
			case HandlerTypeUtils.HANDLER_TYPE_INIT:
				// The true flag is passed straight into initSDK along with this instance's
				// GameInfo.
				SDKInitializeManager.getInstance().initSDK(mContext, gameInfo,
						true);
				break;
			case HandlerTypeUtils.HANDLER_TYPE_LOGIN:
				// The static fields are read when the message is handled, so the latest login call
				// wins.
				mLastFlLogin(autoLogin, tloginListener);
				break;
			case HandlerTypeUtils.HANDLER_TYPE_LOGINEX:
				mLastFlLoginEx(tloginListener);
				break;
			case HandlerTypeUtils.HANDLER_POPALERTDIA:
				PopAlertDialog();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * A null or empty errTips uses the default auto-login failure text. The cancel button also
	 * sends a login-cancel broadcast before it closes the dialog.
	 */
	private void showLoginError(final Context c, String errTips) {
		final AlertBuilder aBuilder = new AlertBuilder(c);
		if (TextUtils.isEmpty(errTips)) {
			aBuilder.setMessage("自动登陆失败，请重新登陆！");
		} else {
			aBuilder.setMessage(errTips);
		}
		aBuilder.setOkButtonText("");
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonText("");
		aBuilder.setCancelButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				BroadcastUtil.sendLoginCancelBroadcast(c);
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}
	/**
	 * 检查是否有旧的支付订单，有则重新向服务器确认
	 */
	private void checkHaveOldPayFlag() {
		// Reads a separate Google Play store with its own keys. Because it goes through the public
		// PayOrderAck, it also overwrites the PaySendCehck pending entry and
		// cpFlOnPayOrderRecordListener, and a failure shows the retry dialog. On success
		// PayOrderAckIsPop clears the PaySendCehck store, and then this listener clears the Google
		// Play store.
		GgooglePlaySharedPreferences gSharedPreferences = GgooglePlaySharedPreferences
				.getInstance(mContext);
		String fid = gSharedPreferences.getString("florderid");
		if (!fid.equals("")) {
			PayOrderAck(
					fid,
					gSharedPreferences.getString("googleorderid"),
					gSharedPreferences.getString("amount"),
					new FLOnPayOrderRecordListener() {
						public void FLOnComplete(String florderid) {
							if (florderid.equals("0")) {// 上报成功，清空flag
								GgooglePlaySharedPreferences gSharedPreferences = GgooglePlaySharedPreferences
										.getInstance(mContext);
								gSharedPreferences.clear();
							}
						}
					});
		}
	};

	/**
	 * @param mWhat
	 * @param tips
	 */
	protected void showToastTips(int mWhat, String tips) {
		// Queues the code rather than handling it at once, so the work always happens on
		// mHandler's looper, whatever thread calls this.
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}
}
