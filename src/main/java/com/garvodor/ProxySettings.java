/*
 * Immutable proxy settings that round-trip through a single string and can be applied to the JVM.
 * The string form joins the six fields with ';' and '\\' as escape, in the order useProxy, host,
 * port, useAuthentication, user name, password; parsing reads them back by position. apply sets or
 * clears the HTTPS proxy system properties and installs or removes the default Authenticator.
 */
package com.garvodor;

import java.net.Authenticator;

public class ProxySettings {
	public final boolean useProxy;
	public final String proxyHost;
	public final String proxyPort;
	public final boolean useAuthentication;
	public final String userName;
	public final String password;

	public ProxySettings( boolean useProxy, String proxyHost, String proxyPort, boolean useAuthentication, String userName, String password ) {
		this.useProxy = useProxy;
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.useAuthentication = useAuthentication;
		this.userName = userName;
		this.password = password;
	}

	public ProxySettings( String s ) {
		String[] ss = (s != null)
			? StringUtils.split( s, ';', '\\' )
			: new String[0];

		// Missing trailing fields become null, and Boolean.valueOf(null) gives false, so a null
		// string yields settings with everything off.
		useProxy = Boolean.valueOf( elementAt( ss, 0 ) );
		proxyHost = elementAt( ss, 1 );
		proxyPort = elementAt( ss, 2 );
		useAuthentication = Boolean.valueOf( elementAt( ss, 3 ) );
		userName = elementAt( ss, 4 );
		password = elementAt( ss, 5 );
	}

	private static String elementAt( String[] ss, int index ) {
		return (index < ss.length) ? ss[index] : null;
	}

	@Override
	public String toString() {
		// Settings with every field at its default give null, which the parsing constructor turns
		// back into the same defaults.
		return (useProxy || proxyHost != null || proxyPort != null || useAuthentication || userName != null || password != null)
			? StringUtils.join( new String[] { Boolean.toString( useProxy ), proxyHost, proxyPort, Boolean.toString( useAuthentication ), userName, password }, ';', '\\' )
			: null;
	}

	/**
	 * Applies the proxy settings via system properties and the default
	 * Authenticator.
	 */
	public void apply( String cookieValue ) {
		// Unused properties are cleared so values from an earlier apply do not linger.
		if( useProxy && proxyHost != null )
			System.setProperty( "https.proxyHost", proxyHost );
		else
			System.clearProperty( "https.proxyHost" );

		if( useProxy && proxyPort != null )
			System.setProperty( "https.proxyPort", proxyPort );
		else
			System.clearProperty( "https.proxyPort" );

		Authenticator.setDefault( (useProxy && useAuthentication) ? createAuthenticator( cookieValue ) : null );
	}

	private Authenticator createAuthenticator( String cookieValue ) {
		return new ProxyAuthenticator( this, cookieValue );
	}
}
