package com.garvodor;

import java.io.IOException;

/**
 * Static facade for the desktop browser abstraction.
 */
public class DesktopSupport
{
	/**
	 * null until setBrowser is called. openURL requires a browser to be set, or it throws
	 * NullPointerException.
	 */
	private static BrowserLauncher browser;

	/**
	 * Returns the current browser adapter.
	 *
	 * @return the browser, or {@code null}
	 */
	public static BrowserLauncher getBrowser() {
		return browser;
	}

	/**
	 * Sets the browser adapter used for opening URLs.
	 *
	 * @param browser the browser implementation
	 */
	public static void setBrowser( BrowserLauncher browser ) {
		DesktopSupport.browser = browser;
	}

	/**
	 * Opens a URL using the configured browser.
	 *
	 * @param url the URL to open
	 */
	public static void openURL( String url )
		throws IOException
	{
		browser.openURL( url );
	}
}
