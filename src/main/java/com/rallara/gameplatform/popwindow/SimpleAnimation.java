package com.rallara.gameplatform.popwindow;

/**
 * How the SDK's windows come and go.
 */
public final class SimpleAnimation {

	private SimpleAnimation() {
	}

	public static int getPopWindowAnimationStyle() {
		return android.R.style.Animation_Dialog;
	}
}
