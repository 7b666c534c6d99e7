package com.welmelin.bbrr;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The Taiwan build's base activity on the engine. Subclasses add pay and ads through the two
 * hooks that onCreate calls.
 */
public class TaiwanLauncher extends Cocos2dxActivity
{
	/**
	 * This app is built for one channel, Taiwan, so its id is the first one. Nothing in the app
	 * names another value.
	 */
	private static final int CHANNEL_ID = 1;

	public static int getChannelID()
	{
		return CHANNEL_ID;
	}

	public static void doQuit()
	{
		((Cocos2dxActivity)getContext()).finish();
	}

	/**
	 * Tells the native game how a purchase ended. detail carries extra text when there is any.
	 */
	protected static native void onFLPay(boolean successful, String detail);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initializePay();
		initializeADs();
	}

	protected void initializePay()
	{
	}

	protected void initializeADs()
	{
	}
}
