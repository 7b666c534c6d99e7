/*
 * Stand-in for Tencent Bugly's crash reporting (com.tencent.bugly.crashreport.CrashReport). The
 * real package (com.tencent.bugly:crashreport:4.1.9.3) runs under Robolectric, but once
 * initialised its own threads connect to its upload server, so a run would reach for the network.
 * This keeps the app's details and the user id, and on an uncaught exception logs a crash report
 * with them before passing the exception on.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
	private static String sAppId;
	private static UserStrategy sStrategy;
	private static String sUserId;
	private static boolean sHandlerSet;

	public static class UserStrategy {
		String mAppChannel;
		String mAppVersion;
		String mAppPackageName;

		public UserStrategy(Context context) {
		}

		public void setAppChannel(String appChannel) {
			mAppChannel = appChannel;
		}

		public void setAppVersion(String appVersion) {
			mAppVersion = appVersion;
		}

		public void setAppPackageName(String appPackageName) {
			mAppPackageName = appPackageName;
		}
	}

	/**
	 * Starts catching uncaught exceptions; a second call only replaces the app's details.
	 */
	public static synchronized void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
		sAppId = appId;
		sStrategy = strategy;
		Log.i("CrashReport", "started for " + describe());
		if (!sHandlerSet) {
			sHandlerSet = true;
			final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable e) {
					Log.e("CrashReport", "crash in " + thread.getName() + " for " + describe(), e);
					if (next != null) {
						next.uncaughtException(thread, e);
					}
				}
			});
		}
	}

	public static synchronized void setUserId(String userId) {
		sUserId = userId;
	}

	private static synchronized String describe() {
		return "app " + sAppId + ", channel " + sStrategy.mAppChannel + ", version " + sStrategy.mAppVersion
			+ ", package " + sStrategy.mAppPackageName + ", user " + sUserId;
	}
}
