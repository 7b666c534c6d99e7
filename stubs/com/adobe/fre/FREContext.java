/*
 * Stand-in for Adobe AIR (com.adobe.fre), the host program that loads this extension. Plain: only
 * the members the extension and the host's part call.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The extension's side of one context. The host gives it the game's Activity and a listener that
 * receives the status events (code, level) the extension dispatches.
 */
public abstract class FREContext {
	private Activity mActivity;
	private BiConsumer<String, String> mStatusEventListener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return mActivity;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setStatusEventListener(BiConsumer<String, String> listener) {
		mStatusEventListener = listener;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		if (mStatusEventListener != null) {
			mStatusEventListener.accept(code, level);
		}
	}
}
