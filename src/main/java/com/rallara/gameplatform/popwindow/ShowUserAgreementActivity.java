/*
 * Shows the user agreement page in a full-screen activity. getInstance stores the caller context
 * and the listener in static fields, and showActivity starts the activity from that caller. The
 * page's buttons report agree or refuse to the stored listener, then finish. getInstance must run
 * before showActivity and before the activity is created, because both read those statics.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fl.gamehelper.protocol.UrlDef;
import com.rallara.gameplatform.listener.FLOnAgreement;

/**
 * The user agreement page, with buttons to agree or refuse; the listener is told which.
 */
public class ShowUserAgreementActivity extends Activity {
	private static Context caller;
	private static FLOnAgreement agreement;

	/**
	 * Keeps the caller and the listener for the page that showActivity starts.
	 */
	public static ShowUserAgreementActivity getInstance(Context context, FLOnAgreement onAgreement) {
		// These are static because the system creates the started activity itself; the instance
		// returned here is not the one shown, and the new one reads these fields.
		caller = context;
		agreement = onAgreement;
		return new ShowUserAgreementActivity();
	}

	public void showActivity() {
		caller.startActivity(new Intent(caller, ShowUserAgreementActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		LinearLayout buttons = new LinearLayout(this);
		buttons.addView(createButton(UiStringValues.PUBLIC_OK, true));
		buttons.addView(createButton(UiStringValues.PUBLIC_CANCEL, false));
		page.addView(buttons);
		WebView webView = new WebView(this);
		// A height of 0 with weight 1 lets the web view fill the space below the button row.
		page.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(page);
		webView.loadUrl(UrlDef.RALLARA_PROTOCAL_URL);
	}

	private Button createButton(String[] text, final boolean agree) {
		Button button = new Button(this);
		button.setText(text[UiStringValues.LANGUAGEINDEX]);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (agree) {
					agreement.OnAgree();
				} else {
					agreement.OnRefuse();
				}
				// Either choice finishes the page, so each press reports exactly one of OnAgree or
				// OnRefuse.
				finish();
			}
		});
		return button;
	}
}
