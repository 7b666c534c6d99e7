/*
 * Stand-in for Adobe AIR (com.adobe.fre), the host program that loads this extension. Plain: only
 * the members the extension and the host's part call.
 */
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
