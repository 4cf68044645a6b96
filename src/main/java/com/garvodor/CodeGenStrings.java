/*
 * Page titles looked up by array index; a key outside 0 to 3 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.garvodor;

/**
 * Titles of the modifier fields of the Java code generator page, by index.
 */
class CodeGenStrings
{
	private static final String[] TABLE = {
		"Class",
		"Nested Classes",
		"Variables",
		"Event Handlers",
	};

	static String getString( int key ) {
		return TABLE[key];
	}
}
