/*
 * Stand-in for Tencent Bugly's log (com.tencent.bugly.crashreport.BuglyLog), which in the real
 * package goes with the crash reports to its upload server; see CrashReport for why it is not
 * used. This writes each line to the Android log at its level.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
	public static void v(String tag, String message) {
		Log.v(tag, message);
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
