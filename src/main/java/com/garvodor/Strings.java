/*
 * Two fixed text tables, filled once in the static initializer. A key such as 0x0402 reads entry 2
 * of row 4, "Value". format and formatString fill {0}-style placeholders through MessageFormat, so
 * format(0x0003, "a", "b") gives "a (b)". Null entries give null, and keys in rows never filled
 * throw NullPointerException.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Localization and binding texts. A key's high byte selects the row and its low byte the entry.
 * get and format read TABLE, getString and formatString read STRING_TABLE; both use the same keys
 * for other texts.
 */
class Strings
{
	private static final String[][] TABLE = new String[7][];
	private static final String[][] STRING_TABLE = new String[16][];

	static {
		TABLE[0] = new String[] { "(default)", null, null, "{0} ({1})" };
		TABLE[3] = new String[] { "Select &All", "&Deselect All" };
		TABLE[4] = new String[] { "Component", "Property", "Value", "Key" };
		TABLE[6] = new String[] { "Add Excluded Property", "Edit Excluded Property", "Class", "Choose a class",
			"Select the class that the excluded property belongs to." };

		STRING_TABLE[0] = new String[] { null, null, "Name", "Source", "Options" };
		STRING_TABLE[3] = new String[] { "&Internalize", "&Externalize" };
		STRING_TABLE[10] = new String[] { null, "Choose Icon", null, null, null, null, null, null, null,
			"{0} x {1} pixels", "{0} bytes", "unknown" };
		STRING_TABLE[15] = new String[] { "Failed to create binding {0}.", "Failed to add binding {0} to its group.",
			"Failed to remove binding {0}.", "Failed to bind {0}.", "Failed to unbind {0}." };
	}

	static String get( int key ) {
		// A key past the end of its row throws ArrayIndexOutOfBoundsException.
		return TABLE[key >> 8][key & 0xff];
	}

	static String format( int key, Object... args ) {
		return MessageFormat.format( get( key ), args );
	}

	static String getString( int key ) {
		return STRING_TABLE[key >> 8][key & 0xff];
	}

	static String formatString( int key, Object... args ) {
		return MessageFormat.format( getString( key ), args );
	}
}
