/*
 * Builds a plain dialog in code. The constructor creates the message view and both buttons and
 * lays them out, and the setters then change the title, text, labels and click handlers before
 * show. No button closes the dialog by itself, so a listener has to call dismiss.
 */
package com.fl.gamehelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallara.gameplatform.popwindow.UiStringValues;

/**
 * A message with an OK and a cancel button. An empty button text shows the usual OK or cancel.
 */
public class AlertBuilder {
	private final Dialog mDialog;
	private final TextView mMessage;
	private final Button mOkButton;
	private final Button mCancelButton;

	/**
	 * The content is vertical: the message sits above a row holding OK, then cancel. That row
	 * keeps LinearLayout's default horizontal orientation, so the buttons sit side by side. Button
	 * labels stay empty until their setters run.
	 */
	public AlertBuilder(Context context) {
		mDialog = new Dialog(context);
		mMessage = new TextView(context);
		mOkButton = new Button(context);
		mCancelButton = new Button(context);
		LinearLayout buttons = new LinearLayout(context);
		buttons.addView(mOkButton);
		buttons.addView(mCancelButton);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(mMessage);
		content.addView(buttons);
		mDialog.setContentView(content);
	}

	public void setTitle(String title) {
		mDialog.setTitle(title);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setOkButtonText(String text) {
		// TextUtils.isEmpty is true for both null and "", so either one shows the OK label at
		// UiStringValues.LANGUAGEINDEX. "Pay" would be shown as given.
		mOkButton.setText(TextUtils.isEmpty(text) ? UiStringValues.PUBLIC_OK[UiStringValues.LANGUAGEINDEX] : text);
	}

	public void setCancelButtonText(String text) {
		mCancelButton.setText(TextUtils.isEmpty(text) ? UiStringValues.PUBLIC_CANCEL[UiStringValues.LANGUAGEINDEX] : text);
	}

	public void setOkButtonListener(View.OnClickListener listener) {
		mOkButton.setOnClickListener(listener);
	}

	public void setCancelButtonListener(View.OnClickListener listener) {
		mCancelButton.setOnClickListener(listener);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
