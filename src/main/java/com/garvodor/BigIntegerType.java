/*
 * Edits BigInteger property values and lets the value be left empty.
 */
package com.garvodor;

import java.math.BigInteger;

/**
 * Property editor for BigInteger values.
 */
public class BigIntegerType
	extends NumberPropertyEditor
{
	public BigIntegerType() {
		super( BigInteger.class, null );
	}

	@Override
	public boolean isRequired() {
		return false;
	}
}
