/*
 * Contract that matches a byte array against two BigIntegers, parses bytes into BigIntegers, and
 * takes change notices.
 */
package com.garvodor;

import java.math.BigInteger;

public interface FormParser
{
	boolean matches( byte[] readSourceCipherParameters,
		BigInteger modelElement, BigInteger bindingElement);

	BigInteger[] parse( byte[] readSourceCipherParameters);

	void notifyChanged( boolean writeModelSource, CipherParameters saveSourceCipherParameters);
}
