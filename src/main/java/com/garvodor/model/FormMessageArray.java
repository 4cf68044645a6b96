/*
 * Immutable reference to a run of bundle keys; getMessage turns a zero-based index into a
 * one-based key.
 */
package com.garvodor.model;

/**
 * A localized string array value: the elements have the keys "key.1" to "key.N".
 */
public class FormMessageArray
	implements IFormMessage
{
	private final String baseName;
	private final String key;
	private final int length;

	public FormMessageArray( String baseName, String key, int length ) {
		this.baseName = baseName;
		this.key = key;
		this.length = length;
	}

	public String getBaseName() {
		return baseName;
	}

	@Override
	public String getKey() {
		return key;
	}

	public int getLength() {
		return length;
	}

	public FormMessage getMessage( int index ) {
		// Example: key "colors" with index 0 gives "colors.1"; the index is not checked against
		// the length.
		return new FormMessage( baseName, key + '.' + (index + 1) );
	}
}
