package com.fl.gamehelper.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The SDK's short messages, in the middle of the screen or at its top. Call on the main thread.
 */
public class TipToast {
	private final Context mContext;

	private TipToast(Context context) {
		mContext = context;
	}

	public static TipToast getToast(Context context) {
		return new TipToast(context);
	}

	public void show(String tips) {
		Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
	}

	public void showAtTop(String tips) {
		Toast toast = Toast.makeText(mContext, tips, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
}
