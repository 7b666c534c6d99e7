package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.rallara.gameplatform.listener.FLOnGetIdfaLisener;

import java.util.Locale;
import java.util.UUID;

/**
 * The device as the requests describe it. The identifiers that need READ_PHONE_STATE are sent
 * empty.
 */
public class MobileInfo {
	private static final String STORE = "fl_mobile";
	private static final String IDFA = "idfa";
	private final Context mContext;

	public MobileInfo(Context context) {
		mContext = context;
	}

	/**
	 * Keeps an advertising id for this device, making one the first time, off the main thread,
	 * then calls the listener there.
	 */
	public static void ini_Idfa(final Context context, final FLOnGetIdfaLisener listener) {
		new Thread(new Runnable() {
			public void run() {
				SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
				if (!store.contains(IDFA)) {
					store.edit().putString(IDFA, UUID.randomUUID().toString()).commit();
				}
				listener.onFinished();
			}
		}).start();
	}

	public String getIdfa() {
		return mContext.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(IDFA, "");
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getAPN() {
		return "";
	}

	public String getIMEI() {
		return "";
	}

	public String getSMSCenter() {
		return "";
	}

	public String getCellID() {
		return "";
	}

	public String getIMSI() {
		return "";
	}

	public int getHeight() {
		return metrics().heightPixels;
	}

	public int getWidth() {
		return metrics().widthPixels;
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public String getCpuHardware() {
		return Build.HARDWARE;
	}

	private DisplayMetrics metrics() {
		return mContext.getResources().getDisplayMetrics();
	}
}
