/*
 * A one-method contract that opens a URL string and reports failure as an IOException.
 */
package com.garvodor;

import java.io.IOException;

/**
 * Opens URLs in a browser.
 */
public interface BrowserLauncher
{
	void openURL( String url )
		throws IOException;
}
