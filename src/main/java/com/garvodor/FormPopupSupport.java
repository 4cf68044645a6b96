/*
 * Keeps update-check state in static fields shared by every caller: whether a check runs, the last
 * result and the version it was made for, the check time and the dismissed flag. requestCheck
 * applies proxy settings, marks a check as running and runs a ResultHandlerTask. The task's
 * completion callback clears the flag and runs the caller's follow-up. The getters and setters are
 * plain accessors of that shared state.
 */
package com.garvodor;

import java.net.Authenticator;

/**
 * Runs update checks through {@link ResultHandlerTask} and keeps their last outcome. The update
 * server is not part of this program: the designer host refuses every request, so each check
 * ends with an error and no traffic leaves the machine.
 */
final class FormPopupSupport
{
	private static ModelResult lastResult;
	private static String lastVersionInfo;
	private static long lastCheckTime;
	private static boolean dismissed;
	private static boolean checking;

	/**
	 * Shows in the given status panel that a check starts.
	 */
	static void attach( PopupRequest request ) {
		request.setMessage( "Checking for updates..." );
	}

	/**
	 * Prepares a status panel for a balloon tip, which paints its own background.
	 */
	static void initRequest( PopupRequest request ) {
		request.setOpaque( false );
	}

	/**
	 * Checks for updates and shows the outcome in the given status panel.
	 */
	static void queue( boolean async, PopupRequest request, Runnable onFinished, ProxySettings settings ) {
		requestCheck( async, request, onFinished, settings );
	}

	/**
	 * Checks for updates on a worker thread if async, else at once on the calling thread, through
	 * the proxy of the given settings (their password encoded) if any. The listener gets the result
	 * or the error; onFinished runs after both.
	 */
	static void requestCheck( boolean async, ResultListener listener, Runnable onFinished, ProxySettings settings ) {
		// the connection to the update server goes through the proxy of the settings
		if( settings != null )
			settings.apply( UpdatePage.decode( settings.password ) );
		// Set before the task starts, so isReady reports false at once; only the task's completion
		// callback clears it again.
		checking = true;
		ResultHandlerTask task = new ResultHandlerTask( DesignerRegistry.getDesigner(), Version.getVersionString(),
			settings, listener, () -> {
				checking = false;
				if( onFinished != null )
					onFinished.run();
			} );
		if( async )
			task.start();
		else {
			// Synchronous path: compute and then onStart are called in that order on the calling
			// thread, instead of start.
			task.compute();
			task.onStart();
		}
	}

	/**
	 * A new check may start only when none is running.
	 */
	static boolean isReady() {
		return !checking;
	}

	static boolean isDismissed() {
		return dismissed;
	}

	static void setDismissed( boolean dismissed ) {
		FormPopupSupport.dismissed = dismissed;
	}

	/**
	 * The last result, as long as it was checked for this version.
	 */
	static ModelResult getCachedResult() {
		// Compares version strings: once the program's version differs from the stored one, null
		// is returned, though getLastResult still gives the stored result.
		return Version.getVersionInfo().toString().equals( lastVersionInfo ) ? lastResult : null;
	}

	static ModelResult getLastResult() {
		return lastResult;
	}

	static void setLastResult( ModelResult result ) {
		lastResult = result;
	}

	static void setLastVersionInfo( VersionInfo versionInfo ) {
		lastVersionInfo = versionInfo.toString();
	}

	static long getLastCheckTime() {
		return lastCheckTime;
	}

	static void setLastCheckTime( long time ) {
		lastCheckTime = time;
	}

	/**
	 * Makes the HTTPS connections of this process use the given proxy settings; null settings or
	 * settings without a proxy leave them unchanged.
	 */
	static void showProxySettings( ProxySettings settings ) {
		// Only the https system properties are set, so plain http connections are not routed
		// through the proxy. The authenticator is installed for the whole process.
		if( settings == null || !settings.useProxy )
			return;

		System.setProperty( "https.proxyHost", settings.proxyHost );
		System.setProperty( "https.proxyPort", settings.proxyPort );
		if( settings.useAuthentication )
			Authenticator.setDefault( new ProxyAuthenticator( settings, settings.password ) );
	}
}
