/*
 * Builds a new map on every getFunctions call, from three names to new function objects; the
 * game's calls reach the Java code through this map. dispose has nothing to release.
 */
package com.rallara.sdkane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the game calls the extension's functions by.
 */
public class FlSdkContext extends FREContext {
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("FlAccountManage", new FlSdkFunctionAccountManage());
		functions.put("FlPayCenter", new FlSdkFunctionPayCenter());
		functions.put("FlCheckPaySuccess", new FlSdkFunctionCheckPaySuccess());
		return functions;
	}

	@Override
	public void dispose() {
	}
}
