/*
 * Static lookup of texts by integer key over a sparse table of rows. format passes a text through
 * MessageFormat, and setActionModifiers reads five consecutive keys.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Texts of the events property. A key's high byte selects the row and its low byte the entry; an
 * action reads five entries. Row 5 holds hidden text that this tree doesn't contain: it gives null.
 */
class Resources
{
	private static final String[][] TABLE = new String[9][];

	static {
		TABLE[8] = new String[] { "Events", "Event handlers of the component", null,
			"\"{0}\" is not a valid method name.", null,
			"&Add Event Handler", null, null, null, null,
			"&Go to Event Handler", null, null, null, null,
			"&Remove Event Handler", null, null, null, null };
	}

	static String getString( int key ) {
		// E.g. key 2053 = 8 * 256 + 5 selects row 8, index 5, "&Add Event Handler"; keys of rows
		// that are not filled give null.
		String[] row = TABLE[key >> 8];
		return (row != null) ? row[key & 0xff] : null;
	}

	static String format( int key, Object... args ) {
		return MessageFormat.format( getString( key ), args );
	}

	static void setActionModifiers( BaseAction action, int key ) {
		// Reads key to key + 4; e.g. from 2053 it gets "&Add Event Handler" and then four nulls.
		action.setTexts( getString( key ), getString( key + 1 ), getString( key + 2 ), getString( key + 3 ), getString( key + 4 ) );
	}
}
