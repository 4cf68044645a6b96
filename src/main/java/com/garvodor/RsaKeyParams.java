/*
 * Key parameter interface that exposes an RSA modulus and exponent as BigInteger values.
 */
package com.garvodor;

import java.math.BigInteger;

/**
 * RSA key parameters: modulus and exponent.
 */
public interface RsaKeyParams
	extends CipherParameters
{
	BigInteger getModulus();
	BigInteger getExponent();
}
