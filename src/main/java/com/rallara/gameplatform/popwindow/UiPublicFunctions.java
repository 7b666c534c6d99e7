package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.UrlDef;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.RequestData;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;
import com.rallara.gameplatform.listener.FLOnLoginListener;

import java.util.regex.Pattern;

import java.io.IOException;
import java.io.InputStream;

/**
 * What the SDK's windows share: their scale, their pictures and the login status.
 */
public class UiPublicFunctions {
	private static final String STORE = "fl_login";
	private static final String LOGINSTATUS = "loginstatus";
	private static final float DESIGN_WIDTH = 610;
	private static final float DESIGN_HEIGHT = 550;
	private static final Pattern ACCOUNT_RULE = Pattern.compile("[A-Za-z0-9_-]{4,20}");
	private static final Pattern ADDRESS_RULE = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+|\\+?[0-9]{6,15}");
	private static final int PASSWORD_MIN_LENGTH = 6;

	/**
	 * @return the scale that fits the 610 x 550 design to the screen
	 */
	public static float getScale(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels / DESIGN_WIDTH, metrics.heightPixels / DESIGN_HEIGHT);
	}

	/**
	 * @return the picture at path in the assets, or null when there is none
	 */
	public static Drawable getMyDrable(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				return Drawable.createFromStream(in, path);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return 0 not logged in, 1 own account, 2 third-party account
	 */
	public static int getLoginStatus(Context context) {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getInt(LOGINSTATUS, 0);
	}

	public static void setLoginStatus(Context context, int status) {
		context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putInt(LOGINSTATUS, status).commit();
	}

	/**
	 * Records that the saved account has just logged in: third-party source types 2, 4, 6 and 7
	 * are status 2, any other is status 1. The account itself is already saved, and FlLogin logs
	 * it in next time.
	 */
	public void initializeAfterLogin(Context context, GameInfo gameInfo) {
		switch (UserInfo.getUserInfo(context).getmSourceType()) {
		case 2:
		case 4:
		case 6:
		case 7:
			setLoginStatus(context, 2);
			break;
		default:
			setLoginStatus(context, 1);
		}
	}

	/**
	 * @return the rule a new password and its confirmation break, or null
	 */
	public static String passwordError(String password, String confirm) {
		if (password.length() < PASSWORD_MIN_LENGTH) {
			return UiStringValues.REGISTERWINDOW_PASSWORDINPUTERROR[UiStringValues.LANGUAGEINDEX];
		}
		if (!password.equals(confirm)) {
			return UiStringValues.REGISTERWINDOW_PASSWORINCONFORMITY[UiStringValues.LANGUAGEINDEX];
		}
		return null;
	}

	/**
	 * @return the rule a new account name (4-20 letters, digits, _ or -) or its password breaks, or
	 *         null
	 */
	public static String accountError(String account, String password, String confirm) {
		if (!ACCOUNT_RULE.matcher(account).matches()) {
			return UiStringValues.REGISTERWINDOW_ACCOUNTINPUTERROR[UiStringValues.LANGUAGEINDEX];
		}
		return passwordError(password, confirm);
	}

	/**
	 * @return whether text is an e-mail address or a phone number
	 */
	public static boolean isAddress(String text) {
		return ADDRESS_RULE.matcher(text).matches();
	}

	/**
	 * Runs next once the device has its uid, activating it first when it has none.
	 */
	public static void activeThen(Context context, GameInfo gameInfo, Handler handler, final Runnable next) {
		if (!TextUtils.isEmpty(ServiceInfo.getUid(context))) {
			next.run();
			return;
		}
		DataCollection dataCollection = newDataCollection(context, gameInfo);
		sendRequest(context, new ActiveUserRequest(dataCollection, gameInfo), UrlDef.GMAE_TEST_URL,
				new ActiveUserResponse(dataCollection), new ToastCallBack(handler) {
					public void onResult(ResponseData aData) {
						next.run();
					}
				});
	}

	/**
	 * Tells the listener that the saved account has logged in, records it and shows the tips at
	 * the top. Call on the main thread.
	 */
	public static void loginComplete(Context context, GameInfo gameInfo, FLOnLoginListener loginListener, String tips) {
		AccountInfo accountInfo = new AccountInfo(context);
		loginListener.OnLoginComplete(accountInfo.getUuid(), accountInfo.getSign(), accountInfo.getTimestamp());
		new UiPublicFunctions().initializeAfterLogin(context, gameInfo);
		TipToast.getToast(context).showAtTop(tips);
	}

	/**
	 * @return a data collection for one request of the game
	 */
	public static DataCollection newDataCollection(Context context, GameInfo gameInfo) {
		DataCollection dataCollection = new DataCollection(context);
		dataCollection.setmGameInfo(gameInfo);
		return dataCollection;
	}

	/**
	 * Sends a request to url; the callback is told on the network thread.
	 */
	public static void sendRequest(Context context, RequestData request, String url, ResponseData response,
			NetDataCallBack callBack) {
		NetDataEngine dataEngine = new NetDataEngine(callBack, context);
		request.setmUrl(url);
		dataEngine.setmRequest(request);
		dataEngine.setmResponse(response);
		dataEngine.connection();
	}

	/**
	 * Shows a window of the 610 x 550 design in the middle of the activity.
	 */
	public static PopupWindow showPopWindow(Context context, View contentView, float scale) {
		PopupWindow popupWindow = new PopupWindow(contentView, (int) (scale * DESIGN_WIDTH), (int) (scale * DESIGN_HEIGHT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		return popupWindow;
	}

	/**
	 * @return a column, centred under the title of a window's frame
	 */
	public static LinearLayout createColumn(Context context, float scale, String title) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);
		column.setPadding(0, (int) (40 * scale), 0, 0);
		column.addView(createText(context, scale, title, 35));
		return column;
	}

	public static TextView createText(Context context, float scale, String text, float size) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.rgb(0, 0, 0));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale);
		return textView;
	}

	/**
	 * @return a blue text that does something when it is clicked
	 */
	public static TextView createLink(Context context, float scale, String text, View.OnClickListener listener) {
		TextView link = createText(context, scale, text, 26);
		link.setTextColor(Color.rgb(5, 117, 251));
		link.setPadding((int) (15 * scale), 0, (int) (15 * scale), 0);
		link.setOnClickListener(listener);
		return link;
	}

	/**
	 * @return an input field on the input box picture
	 */
	public static EditText createEditText(Context context, float scale, String hint, boolean isPassword) {
		EditText editText = new EditText(context);
		editText.setLayoutParams(new LinearLayout.LayoutParams((int) (372 * scale), (int) (66 * scale)));
		editText.setHint(hint);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23 * scale);
		editText.setTextColor(Color.rgb(0, 0, 0));
		editText.setSingleLine();
		editText.setBackgroundDrawable(getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "inputbox.png"));
		if (isPassword) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		return editText;
	}

	/**
	 * @return a blue button that shows when it is pressed
	 */
	public static Button createButton(final Context context, float scale, String text, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
		button.setBackgroundDrawable(getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "bluebutton.png"));
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "bluebutton_click.png"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "bluebutton.png"));
				}
				return false;
			}
		});
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * A request's callback that hands its outcome to a window's Handler: a failure as message
	 * HANDLER_TYPE_TOAST_TIPS with the server's or the network's tips.
	 */
	public abstract static class ToastCallBack implements NetDataCallBack {
		private final Handler mHandler;

		public ToastCallBack(Handler handler) {
			mHandler = handler;
		}

		public void onProtocolError(ResponseData aData) {
			send(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, aData.tips);
		}

		public void onError(ResponseErrorInfo aErrorInfo) {
			send(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, aErrorInfo.mErrorTips);
		}

		protected void send(int what, String tips) {
			mHandler.obtainMessage(what, tips).sendToTarget();
		}
	}
}
