package com.garvodor;

import java.text.MessageFormat;

/**
 * String tables for UI texts.
 *
 * <p>String resource keys consist of an offset into the string table (i.e.
 * key >> 8) and an offset into the message (i.e. key & 0xff).
 */
class ResourceStrings
{
	//---- nothing found - 0x0000 -----------------

	private static final int nothingFoundKey = 0x0000;

	private static final String[] nothingFoundStrings = {
			//---- 0x0000 ----
			/* 0x00 */	"Nothing found."
	};

	static final int emptyKey = 0x0000;

	//---- help - 0x0100 -----------------

	private static final int helpTitleKey = 0x0100;

	public static final int printKey = 0x0500;

	static final int
			helpBaseKey		= 0x0100,
			helpUnavailableKey	= 0x0101,
			tocFileKey		= 0x0102,
			mapFileKey		= 0x0103;

	private static final String[] helpStrings = {
			//---- 0x0100 ----
			/* 0x00 */ "{0} Help",
			/* 0x01 */ "Help not available.",
			/* 0x02 */ "toc.xml",
			/* 0x03 */ "map.xml"
	};

	//---- print - 0x0500 -----------------

	private static final String[] printStrings = {
			//---- 0x0500 ----
			/* 0x00 */ "Print...", null, "control P",
				"com/formdev/toolkit/resources/actions/print.png",
				null, null
	};

	//---- all string tables ----------------

	private static final String[] browseBundleStrings = {
			/* 0x00 */ "&Browse..."
	};

	private static final String[][] stringTables = {
			nothingFoundStrings,
			helpStrings,
			null,
			null,
			null,
			printStrings,
			null,
			null,
			null,
			browseBundleStrings
	};

	/**
	 * Returns the message with the given key.
	 */
	static String getString( int key ) {
		// The high byte selects the table and the low byte the entry, e.g. 0x0101 gives table 1,
		// entry 1, "Help not available.". Tables 2 to 4 are null, so keys 0x0200 to 0x04ff throw
		// NullPointerException. An entry past a table's end, or a negative key, throws
		// ArrayIndexOutOfBoundsException.
		final int stringKey = key >> 8;
		final int stringOffs = key & 0xff;
		return stringTables[stringKey][stringOffs];
	}

	/**
	 * Returns the formatted message with the given key.
	 * Performs string format ("{0}, {1}, etc".)
	 */
	static String formatString( int key, Object... args ) {
		// MessageFormat treats single quotes in the table text as quoting characters.
		return MessageFormat.format( getString( key ), args );
	}

	/**
	 * Passes the five consecutive strings starting at the given key to the action.
	 */
	static void applyActionStrings( BaseAction action, int key ) {
		// Reads key to key+4. Every one of these must exist in the same table, and any of them may
		// be null.
		action.setTexts(
			getString( key ),
			getString( key + 1 ),
			getString( key + 2 ),
			getString( key + 3 ),
			getString( key + 4 ) );
	}
}
