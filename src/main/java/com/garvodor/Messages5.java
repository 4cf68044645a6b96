/*
 * Looks up message texts by a two-byte key in a table of rows and fills in their arguments with
 * MessageFormat; for example, key 0x103 selects row 1, entry 3, which is the duplicate-name text.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Code template and superclass texts. A key's high byte selects the row and its low byte the entry.
 */
class Messages5
{
	private static final String[][] TABLE = {
		null,
		{
			null,
			null,
			"\"{0}\" is not a valid template name.",
			"A template named \"{0}\" already exists.",
			"Reset the selected templates to their defaults?",
			null,
			"Superclass",
			"Superclass:",
			"Choose the class that the form extends.",
		},
	};

	static String getMessage( int key ) {
		return TABLE[key >> 8][key & 0xff];
	}

	static String formatMessage( int key, Object... args ) {
		return MessageFormat.format( getMessage( key ), args );
	}
}
