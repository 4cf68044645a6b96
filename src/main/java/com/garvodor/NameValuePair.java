/*
 * Holds a pair of non-null strings that never changes. The constructor rejects a null name or
 * value with NullPointerException.
 */
package com.garvodor;

/**
 * Associates a name with a value.
 */
class NameValuePair
{
	private final String name;
	private final String value;

	public NameValuePair( String name, String value ) {
		if( name == null )
			throw new NullPointerException();

		if( value == null )
			throw new NullPointerException();

		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Name "a" and value "b" print as a='b'. The value is not escaped.
		return name + "='" + value + "'";
	}
}
