/*
 * Serves as the final activity in the launcher chain and offers static helpers that use
 * getContext() for device info, crash reporting, push and local notifications, logging and
 * quitting. onCreate loads the native "game" library and starts crash reporting with the channel
 * and version. On Android M and later it checks permissions, and it calls the parent onCreate
 * last. The permission flow gathers the permissions that are not yet granted and shows a rationale
 * dialog only when the platform asks for one.
 */
package com.welmelin.bbrr;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Launcher extends ChannelLauncher
{
	public static String getUserAgent()
	{
		return System.getProperty("http.agent");
	}

	public static String getDeviceUUID()
	{
		return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static int getChannelID()
	{
		return ChannelLauncher.getChannelID();
	}

	public static String getAppVersion()
	{
		// Joins the engine version name and code with a dot: a name of 1.8 with a code of 24470
		// gives "1.8.24470".
		return Cocos2dxHelper.getCocos2dxVersionName() + "." + String.valueOf(Cocos2dxHelper.getCocos2dxVersionCode());
	}

	public static void setCrashReportUID(String safeID)
	{
		CrashReport.setUserId(safeID);
	}

	public static void initNotification(String safeID, String gameServer)
	{
		XGPushConfig.enableDebug(getContext(), BuildConfig.DEBUG);
		XGPushConfig.setGameServer(getContext(), gameServer);
		XGPushManager.registerPush(getContext(), safeID);
		// The game server string is used both as push configuration and as the device's push tag.
		XGPushManager.setTag(getContext(), gameServer);
	}

	public static void pushNotification(String ticker, String text, float elapseSeconds)
	{
		XGLocalMessage message = new XGLocalMessage();
		message.setTitle(getContext().getString(R.string.app_title));
		message.setContent(text);
		Calendar calendar = Calendar.getInstance();
		// Fractional seconds are truncated. Only date, hour and minute are stored, so seconds are
		// dropped: 10:15:40 plus 90 seconds is scheduled as hour "10", minute "17".
		calendar.add(Calendar.SECOND, (int)elapseSeconds);
		Date now = calendar.getTime();
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		message.setDate(yearFormat.format(now));
		message.setHour(String.valueOf(now.getHours()));
		message.setMin(String.valueOf(now.getMinutes()));
		// 1: open an activity when the notification is tapped
		message.setAction_type(1);
		// Targets the class of the current context, so tapping the notification opens this same
		// activity.
		message.setActivity(getContext().getClass().getName());
		XGPushManager.addLocalNotification(getContext(), message);
	}

	public static void cancelNotification(String ticker)
	{

	}

	public static void cleanNotification()
	{
		XGPushManager.clearLocalNotifications(getContext());
	}

	public static void promptQuit()
	{
		((Cocos2dxActivity)getContext()).onPromptQuit();
	}

	public static void terminate()
	{
		doQuit();
	}

	public static void remoteLog(String message, int level)
	{
		String tag = "RemoteLog";
		// Levels map 1 to debug, 2 to info, 3 to warning and 4 to error; any other value,
		// including the 0 used in onCreate, logs as verbose.
		switch (level)
		{
			case 1:
			{
				BuglyLog.d(tag, message);
			}
			break;

			case 2:
			{
				BuglyLog.i(tag, message);
			}
			break;

			case 3:
			{
				BuglyLog.w(tag, message);
			}
			break;

			case 4:
			{
				BuglyLog.e(tag, message);
			}
			break;

			default:
			{
				BuglyLog.v(tag, message);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The native library and the engine helper are set up before crash reporting, because the
		// reported version comes from Cocos2dxHelper.
		System.loadLibrary("game");
		Cocos2dxHelper.init(this, this);

		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
		strategy.setAppChannel(String.valueOf(getChannelID()));
		strategy.setAppVersion(getAppVersion());
		strategy.setAppPackageName(BuildConfig.APPLICATION_ID);
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG, strategy);

		remoteLog("Package name: " + getPackageName(), 0);

		// Runtime permission checks are only needed from Android M onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			checkPermissions();
		}

		super.onCreate(savedInstanceState);
	}

	@TargetApi(Build.VERSION_CODES.M)
	protected void addPermission(List<String> permissionList, List<String> nameList, String permission)
	{
		// Only permissions that are not granted are collected; a label is added only when the
		// platform wants a rationale shown.
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
		{
			permissionList.add(permission);
			if (shouldShowRequestPermissionRationale(permission))
			{
				try
				{
					// If the permission cannot be found, it is still requested but left out of the
					// dialog text.
					PermissionInfo info = getPackageManager().getPermissionInfo(permission, PackageManager.GET_META_DATA);
					nameList.add(info.loadLabel(getPackageManager()).toString());
				}
				catch (PackageManager.NameNotFoundException ex)
				{
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	protected void checkPermissions()
	{
		final List<String> permissionList = new LinkedList<String>();
		List<String> nameList = new LinkedList<String>();

		addPermission(permissionList, nameList, Manifest.permission.READ_PHONE_STATE);

		// When a rationale is needed, the user sees the ask_permission text followed by the
		// permission labels, one per line. "Yes" requests every collected permission, and "No"
		// dismisses the dialog without requesting anything.
		if (!permissionList.isEmpty())
		{
			if (!nameList.isEmpty())
			{
				String askPermission = getString(R.string.ask_permission);
				String permissions = TextUtils.join("\n", nameList);
				String message = String.format("%s\n\n%s", askPermission, permissions);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
					{
						@Override
						@TargetApi(Build.VERSION_CODES.M)
						public void onClick(DialogInterface dialog, int which)
						{
							requestPermissions(permissionList.toArray(new String[permissionList.size()]), 0);
						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					})
					.show();
			}
			else
			{
				// No rationale is needed, so the request goes straight to the system with request
				// code 0.
				requestPermissions(permissionList.toArray(new String[permissionList.size()]), 0);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest launch intent
		// rather than the first one.
		setIntent(intent);
	}
}
