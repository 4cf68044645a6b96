/*
 * Looks up UI strings by int keys whose high byte picks a table and whose low byte indexes into
 * it. getString does the raw lookup, formatString fills MessageFormat placeholders such as {0},
 * and setLabels feeds five consecutive keys into an action's texts.
 */
package com.garvodor;

import java.text.MessageFormat;

class FormStrings {
	// key bases; the high byte of a key selects the table
	static final int CATEGORY_BASE = 0;
	/**
	 * Each base is a multiple of 256, so key >> 8 gives the table position: 256 selects 1, 512
	 * selects 2.
	 */
	static final int ERROR_BASE = 256;
	static final int DIALOG_BASE = 512;
	/**
	 * 1280 >> 8 = 5 and 1536 >> 8 = 6; slots 3 and 4 of the table list are null, so keys from 768
	 * to 1279 fail with a NullPointerException.
	 */
	static final int MENU_BASE = 1280;
	static final int MENU_ALT_BASE = 1536;

	// table indices and strings
	static final int CATEGORY_TEMPLATES = CATEGORY_BASE|0;
	/**
	 * OR acts as addition only while the index stays below 256.
	 */
	static final int CATEGORY_OTHER = CATEGORY_BASE|1;

	private static final String[] CATEGORY_NAMES = {
		"Templates",
		"Other"
	};

	// error strings
	static final int ERROR_COLUMNS = ERROR_BASE|0;
	static final int ERROR_ROWS = ERROR_BASE|1;
	private static final String[] ERROR_MESSAGES = {
		"At least {0} columns required.",
		"At least {0} rows required.",
	};

	// dialog strings
	static final int DIALOG_ADD_TITLE = DIALOG_BASE|0;
	static final int DIALOG_EDIT_TITLE = DIALOG_BASE|1;
	static final int DIALOG_INVALID_ID = DIALOG_BASE|2;
	static final int DIALOG_ID_CHANGED = DIALOG_BASE|3;
	static final int DIALOG_ID_IN_USE = DIALOG_BASE|4;
	static final int DIALOG_COPY_TO_CLIPBOARD = DIALOG_BASE|5;

	private static final String[] DIALOG_TEXTS = {
		"Add Custom Column/Row Template",
		"Edit Custom Column/Row Template",
		"\"{0}\" is not a valid identifier. Only letters and digits are allowed.",
		"You have changed the identifier from \"{0}\" to \"{1}\".\n\n" +
		"Note that the identifier is stored in form files. Existing form files will not be updated.\n\n" +
		"Do you want to change the identifier?",
		"The identifier \"{0}\" is already used. Please choose an unique identifier.",
		"&Copy to Clipboard",
	};

	// menu item names
	private static final String[] PROPERTIES_ITEMS = {
		"Properties...",
		null,
		null,
		null,
		null,
		null,
	};

	// alternative menu item names
	private static final String[] PROPERTIES_ITEMS_ALT = {
		"Properties...",
		null,
		null,
		null,
		null,
		null,
	};

	// tables indexed by key >> 8
	private static final String[][] STRING_TABLES = {
		CATEGORY_NAMES,
		ERROR_MESSAGES,
		DIALOG_TEXTS,
		null,
		null,
		PROPERTIES_ITEMS,
		PROPERTIES_ITEMS_ALT,
	};

	/**
	 * DIALOG_ID_IN_USE = 516: 516 >> 8 = 2 selects DIALOG_TEXTS and 516 & 0xff = 4 selects the
	 * "already used" text; an index past a table's end throws.
	 */
	static String getString( int key ) {
		return STRING_TABLES[key >> 8][key & 0xff];
	}

	/**
	 * formatString(ERROR_COLUMNS, 3) yields "At least 3 columns required."
	 */
	static String formatString( int key, Object... arguments ) {
		return MessageFormat.format( getString( key ), arguments );
	}

	/**
	 * Reads keyBase through keyBase + 4; for MENU_BASE that passes "Properties..." and four null
	 * entries.
	 */
	static void setLabels( BaseAction action, int keyBase ) {
		action.setTexts(
			getString( keyBase ),
			getString( keyBase + 1 ),
			getString( keyBase + 2 ),
			getString( keyBase + 3 ),
			getString( keyBase + 4 ) );
	}
}
