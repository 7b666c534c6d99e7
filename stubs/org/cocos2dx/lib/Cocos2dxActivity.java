/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity). The engine and
 * its GL view are native code that cannot run on this host: this is a plain Activity that shows a
 * plain view where the game would draw, keeps the running activity for getContext, and asks
 * before quitting.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext;

	/**
	 * The activity that was created last, which the game's static calls work on.
	 */
	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		View view = new View(this);
		view.setBackgroundColor(Color.BLACK);
		setContentView(view);
	}

	/**
	 * Asks whether to quit; yes finishes the activity, no closes the dialog.
	 */
	public void onPromptQuit() {
		new AlertDialog.Builder(this)
			.setTitle(getApplicationInfo().loadLabel(getPackageManager()))
			.setMessage("確定要離開遊戲嗎？")
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.setNegativeButton(android.R.string.no, null)
			.show();
	}
}
