/*
 * Holds build flags plus a shared, logged flag for whether the SDK runs inside an ANE.
 */
package com.rallara.gameplatform;

import com.fl.gamehelper.ui.util.GLogUtils;

public final class VersionType {
	
	/**
	 * Unlike the static constants, this is a mutable per-instance field.
	 */
	public boolean ISTESTMODE = false;
    public static final boolean ISDEBUG = false;
    public static final String SDKTYPE = "TW"; 
    
    private boolean isAne = false;
	
	private static VersionType inStance = null;
	
	/**
	 * Lazily creates the instance and checks for null again inside a lock on the class.
	 */
	public static VersionType getInstance() {
		if (inStance == null) {
			synchronized (VersionType.class) {
				if (inStance == null) {
					inStance = new VersionType();
				}
			}
		}
		return inStance;
	}
	
	/**
	 * Passes "IsAne" or "notAne" to GLogUtils.d before returning the flag.
	 */
	public boolean getIsANE()
	{
		if(isAne)
		{
			GLogUtils.d("lyxane", "IsAne");;
		}
		else
		{
			GLogUtils.d("lyxane", "notAne");
		}
		return isAne;
	}
	
	public void setIsANE(boolean isANE)
	{
		isAne = isANE;
		if(isANE)
		{
			GLogUtils.d("lyxane", "setIsAne");;
		}
		else
		{
			GLogUtils.d("lyxane", "setNotAne");
		}
	}
}
