/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushManager). The push service is not
 * served here: registering and tags are only kept, and local messages become alarms
 * (AlarmManager) at their date, hour and minute that open the activity they name.
 */
package com.tencent.android.tpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class XGPushManager {
	private static final String TAG = "XGPush";
	private static String sAccount;
	private static final Set<String> sTags = new LinkedHashSet<String>();
	private static final List<PendingIntent> sAlarms = new ArrayList<PendingIntent>();

	public static void registerPush(Context context, String account) {
		sAccount = account;
		log("registered " + account + " on " + XGPushConfig.sGameServer);
	}

	public static void setTag(Context context, String tag) {
		sTags.add(tag);
		log("tag " + tag + " for " + sAccount);
	}

	/**
	 * Sets an alarm at the message's date (yyyyMMdd), hour and minute; when it goes off, the
	 * message's activity opens with the title and content as the extras "title" and "content".
	 * The alarm is exact where the app may set exact alarms.
	 */
	public static void addLocalNotification(Context context, XGLocalMessage message) {
		long time;
		try {
			time = new SimpleDateFormat("yyyyMMdd H m", Locale.US)
				.parse(message.mDate + " " + message.mHour + " " + message.mMin).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad date in local message: " + message.mDate, e);
		}
		Intent intent = new Intent().setClassName(context, message.mActivity)
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			.putExtra("title", message.mTitle)
			.putExtra("content", message.mContent);
		PendingIntent alarm;
		synchronized (sAlarms) {
			alarm = PendingIntent.getActivity(context, sAlarms.size(), intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			sAlarms.add(alarm);
		}
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, alarm);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarm);
		}
		log("local message at " + message.mDate + " " + message.mHour + ":" + message.mMin + ": " + message.mTitle);
	}

	public static void clearLocalNotifications(Context context) {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		synchronized (sAlarms) {
			for (PendingIntent alarm : sAlarms) {
				alarmManager.cancel(alarm);
			}
			sAlarms.clear();
		}
		log("local messages cleared");
	}

	private static void log(String text) {
		if (XGPushConfig.sDebug) {
			Log.d(TAG, text);
		}
	}
}
