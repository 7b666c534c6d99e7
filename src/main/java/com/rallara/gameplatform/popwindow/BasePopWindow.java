/*
 * Builds the common frame as a RelativeLayout: a background image, and optionally two 60-unit
 * square image buttons pinned to the top corners and a one-pixel line below the title, each chosen
 * by a flag. Sizes and margins are multiplied by the caller's scale, and button clicks go to the
 * given interface.
 */
package com.rallara.gameplatform.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The frame of every SDK window: the background, an optional back button at the top left, an
 * optional line under the title and an optional close button at the top right. The buttons call
 * the window's interface.
 */
public class BasePopWindow extends RelativeLayout {

	public BasePopWindow(Context context, float scale, boolean hasBackButton, boolean hasTitleLine,
			boolean hasCloseButton, final PopWindowInterface windowInterface) {
		super(context);
		setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "background.png"));
		if (hasBackButton) {
			ImageView back = button(context, scale, "back.png", RelativeLayout.ALIGN_PARENT_LEFT);
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					windowInterface.backbuttonclick();
				}
			});
		}
		if (hasTitleLine) {
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 1);
			// The line is always one pixel tall; only its top margin scales, e.g. 110 at scale 1.5
			// becomes 165 px.
			lineParams.topMargin = (int) (110 * scale);
			View line = new View(context);
			line.setLayoutParams(lineParams);
			line.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH + "line.png"));
			addView(line);
		}
		if (hasCloseButton) {
			ImageView close = button(context, scale, "close.png", RelativeLayout.ALIGN_PARENT_RIGHT);
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					windowInterface.closewindow();
				}
			});
		}
	}

	private ImageView button(Context context, float scale, String picture, int side) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (60 * scale), (int) (60 * scale));
		// Only the side rule differs between the buttons; left and right margins are both set so
		// either side gets the gap, e.g. at scale 1.5 a button is 90 px square and 30 px from the
		// top and its edge.
		params.addRule(side);
		params.topMargin = (int) (20 * scale);
		params.leftMargin = (int) (20 * scale);
		params.rightMargin = (int) (20 * scale);
		ImageView button = new ImageView(getContext());
		button.setLayoutParams(params);
		button.setBackgroundDrawable(UiPublicFunctions.getMyDrable(context, UiStringValues.POPWINDOWPICPATH + picture));
		addView(button);
		return button;
	}
}
