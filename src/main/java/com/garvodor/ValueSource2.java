package com.garvodor;

/**
 * Provides a value and a default value.
 */
public interface ValueSource2
{
	/**
	 * Returns the edited value.
	 */
	Object getValue();

	/**
	 * Returns the default value.
	 */
	Object getDefaultValue();
}
