/*
 * Fills a list with the given account names, each row a plain TextView showing black text at a
 * fixed pixel size.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The login window's account list: one TextView a row.
 */
public class AccountListArrayAdapter extends ArrayAdapter<String> {
	private final float mTextSize;

	public AccountListArrayAdapter(Context context, float textSize, ArrayList<String> accounts) {
		// Resource id 0 is never inflated, because getView builds its own rows.
		super(context, 0, accounts);
		mTextSize = textSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only if it is a TextView, and its text, colour and size are set
		// again each time.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
		row.setText(getItem(position));
		row.setTextColor(Color.rgb(0, 0, 0));
		row.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		return row;
	}
}
