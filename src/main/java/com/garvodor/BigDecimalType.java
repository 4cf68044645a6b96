/*
 * Number property editor for BigDecimal values that never requires a value and writes Java code as
 * a BigDecimal string constructor.
 */
package com.garvodor;

import java.math.BigDecimal;

public class BigDecimalType
	extends NumberPropertyEditor
{
	public BigDecimalType() {
		super( BigDecimal.class, null );
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	protected String toJavaString( Number value ) {
		return "new BigDecimal(\"" + value.toString() + "\")";
	}
}
