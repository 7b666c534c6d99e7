package com.rallara.gameplatform.popwindow;

/**
 * What a window's back and close buttons do.
 */
public interface PopWindowInterface {
	void backbuttonclick();

	void closewindow();
}
