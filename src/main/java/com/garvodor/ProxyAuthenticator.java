/*
 * Authenticator that answers with the user name from the proxy settings and the password given at
 * construction.
 */
package com.garvodor;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Authenticator that supplies the stored user name and password.
 */
class ProxyAuthenticator
	extends Authenticator
{
	final ProxySettings credentials;
	final String password;

	ProxyAuthenticator(ProxySettings proxySettings, String password) {
		this.credentials = proxySettings;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		// A null password gives an empty char array, so the credential is never built with null.
		return new PasswordAuthentication(credentials.userName,
			(password != null) ? password.toCharArray() : new char[0]);
	}
}
