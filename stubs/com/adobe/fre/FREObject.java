/*
 * Stand-in for Adobe AIR (com.adobe.fre), the host program that loads this extension. Plain: only
 * the members the extension and the host's part call.
 */
package com.adobe.fre;

/**
 * One value passed between the game and the extension. The host makes them with newObject.
 */
public class FREObject {
	private final Object mValue;

	private FREObject(Object value) {
		mValue = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	/**
	 * @throws ClassCastException when the value is not a string
	 */
	public String getAsString() {
		return (String) mValue;
	}

	/**
	 * @throws ClassCastException when the value is not an int
	 */
	public int getAsInt() {
		return (Integer) mValue;
	}
}
