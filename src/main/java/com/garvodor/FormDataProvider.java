package com.garvodor;

/**
 * Provides column names and row values.
 */
public abstract class FormDataProvider
    implements PropertyKeys
{
	public abstract Object[] getColumnNames();

	public abstract Object[][] getRowValues();

	/**
	 * Optional (default to <code>null</code>).
	 */
	public Object[][] getExtraRows() {
		// Returning null means there are no extra rows, so callers must check for null rather than
		// expect an empty array.
		return null;
	}

	/**
	 * Optional (default to {@code false}).
	 */
	public boolean isOptional() {
		return false;
	}

	/**
	 * Optional (default to {@code false}).
	 */
	public boolean hasFeature( String name ) {
		return false;
	}

	/**
	 * Optional (default to {@code false}).
	 */
	public boolean isReadOnly() {
		return false;
	}
}
