/*
 * Both lookups ignore their key and arguments and return null.
 */
package com.garvodor;

/**
 * Hidden strings of the licence and update code. Their text is not in this tree, so every entry
 * gives null; nothing here decodes.
 */
class StringTable
{
	static String get( int key ) {
		return null;
	}

	static String formatString( int key, Object... args ) {
		return null;
	}
}
