/*
 * Adds the primes p and q, the CRT exponents dP and dQ, and the coefficient qInv to the RSA key
 * parameters.
 */
package com.garvodor;

import java.math.BigInteger;

/**
 * RSA private key parameters with the factors used by the Chinese Remainder Theorem.
 */
public interface RsaPrivateCrtParams
	extends RsaKeyParams
{
	BigInteger getP();
	BigInteger getQ();
	BigInteger getDP();
	BigInteger getDQ();
	BigInteger getQInv();
}
