package com.rallara.sdkane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class the AIR runtime loads: every context it asks for is an FlSdkContext.
 */
public class FlSdkExtension implements FREExtension {
	public void initialize() {
	}

	public FREContext createContext(String contextType) {
		return new FlSdkContext();
	}

	public void dispose() {
	}
}
