/*
 * Maps integer keys to preference UI strings held in fixed tables. A key's high byte (key >> 8)
 * selects an entry of TEXT_TABLES and its low byte (key & 0xff) selects the index within that
 * table. Page names sit in table 0 and file chooser texts in table 3. getFormattedString looks a
 * string up this way and passes it to MessageFormat, so each key constant must stay aligned with
 * its array slot.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Strings used within the preferences UI. The high byte of a key selects
 * the string table, the low byte the entry within it.
 */
class PreferencesStrings {

	/* Base keys of the string tables. */
	private static final int PAGE_CATEGORY_BASE = 0x0;

	static final int PAGE_GENERAL = PAGE_CATEGORY_BASE;
	static final int PAGE_MIGLAYOUT = PAGE_GENERAL + 1;
	static final int PAGE_FORMLAYOUT = PAGE_MIGLAYOUT + 1;
	static final int PAGE_NULL_LAYOUT = PAGE_FORMLAYOUT + 1;
	static final int PAGE_GRIDBAG = PAGE_NULL_LAYOUT + 1;
	static final int PAGE_TABLELAYOUT = PAGE_GRIDBAG + 1;
	static final int PAGE_LOCALIZATION = PAGE_TABLELAYOUT + 1;
	static final int PAGE_BINDING = PAGE_LOCALIZATION + 1;
	static final int PAGE_LOOK_AND_FEELS = PAGE_BINDING + 1;
	/**
	 * The step of 2 skips the null slot at index 9, so this key is 10 and names "Java Code
	 * Generator".
	 */
	static final int PAGE_JAVA_CODE = PAGE_LOOK_AND_FEELS + 2;
	static final int PAGE_TEMPLATES = PAGE_JAVA_CODE + 1;
	static final int PAGE_LAYOUT_MANAGERS = PAGE_TEMPLATES + 1;
	static final int PAGE_CODE_STYLE = PAGE_LAYOUT_MANAGERS + 1;
	/**
	 * The step of 2 skips the null slot at index 14, so this key is 15 and names "Client
	 * Properties".
	 */
	static final int PAGE_CLIENT_PROPERTIES = PAGE_CODE_STYLE + 2;
	static final int PAGE_NATIVE_LIBRARY_PATHS = PAGE_CLIENT_PROPERTIES + 1;
	static final int PAGE_BEANINFO_PATHS = PAGE_NATIVE_LIBRARY_PATHS + 1;
	/**
	 * The step of 8 skips the seven null slots from 18 to 24, so this key is 25 ("License") and
	 * the next one is 26 ("Check for Updates").
	 */
	static final int PAGE_LICENSE = PAGE_BEANINFO_PATHS + 8;
	static final int PAGE_CHECK_UPDATES = PAGE_LICENSE + 1;

	/**
	 * Indices must match the PAGE_ keys. Null entries fill unused slots, and getString returns
	 * null for them.
	 */
	private static final String[] PAGE_NAMES = {
		"General",
		"MigLayout",
		"FormLayout (JGoodies)",
		"null Layout",
		"GridBagLayout",
		"TableLayout",
		"Localization",
		"Binding",
		"Look and Feels",
		null,
		"Java Code Generator",
		"Templates",
		"Layout Managers",
		"Code Style",
		null,
		"Client Properties",
		"Native Library Paths",
		"BeanInfo Search Paths",
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		"License",
		"Check for Updates",
	};


	/**
	 * 0x300 has a high byte of 3, so keys built on it read from TEXT_TABLES[3].
	 */
	private static final int TEXT_CATEGORY_BASE = 0x300;

	static final int TEXT_JAR_CHOOSER_TITLE = TEXT_CATEGORY_BASE;
	static final int TEXT_JAR_CHOOSER_PROMPT = TEXT_JAR_CHOOSER_TITLE + 1;
	static final int TEXT_JAR_CHOOSER_DESCRIPTION = TEXT_JAR_CHOOSER_PROMPT + 1;
	static final int TEXT_JAR_CHOOSER_EDIT_TITLE = TEXT_JAR_CHOOSER_DESCRIPTION + 1;
	static final int TEXT_JAR_CHOOSER_PICK_TITLE = TEXT_JAR_CHOOSER_EDIT_TITLE + 1;
	static final int TEXT_JAR_CHOOSER_PICK_PROMPT = TEXT_JAR_CHOOSER_PICK_TITLE + 1;

	/**
	 * Offset 10 skips the null slots 6 to 9; for example, this key is 0x30A and reads index 10 of
	 * TEXT_CHOOSER_STRINGS.
	 */
	static final int TEXT_NATIVE_CHOOSER_TITLE = TEXT_CATEGORY_BASE + 10;
	static final int TEXT_NATIVE_CHOOSER_PROMPT = TEXT_NATIVE_CHOOSER_TITLE + 1;
	static final int TEXT_NATIVE_CHOOSER_DESCRIPTION = TEXT_NATIVE_CHOOSER_PROMPT + 1;
	static final int TEXT_NATIVE_CHOOSER_EDIT_TITLE = TEXT_NATIVE_CHOOSER_DESCRIPTION + 1;
	static final int TEXT_NATIVE_CHOOSER_PICK_TITLE = TEXT_NATIVE_CHOOSER_EDIT_TITLE + 1;
	static final int TEXT_NATIVE_CHOOSER_PICK_PROMPT = TEXT_NATIVE_CHOOSER_PICK_TITLE + 1;

	private static final String[] TEXT_CHOOSER_STRINGS = {
		"JAR Archive or Class Folder Selection",
		"Choose JAR Archives or Class Folders",
		"Select Java JAR archives or class folders to be added.",
		"Edit JAR Archive or Class Folder",
		"Choose JAR Archive or Class Folder",
		"Select new Java JAR archive or class folder.",
		null, null, null, null,
		"Native Library Folder Selection",
		"Choose Native Library Folders",
		"Select native library folders to be added.",
		"Edit Native Library Folder",
		"Choose Native Library Folder",
		"Select new native library folder.",
	};

	/**
	 * A table's position here is the key's high byte. Slots 1 and 2 are null, so a key from 0x100
	 * to 0x2FF throws NullPointerException in getString.
	 */
	private static final String[][] TEXT_TABLES = {
		PAGE_NAMES,
		null,
		null,
		TEXT_CHOOSER_STRINGS,
	};


	/*****************************************************************************
	 * Helper Methods
	 ****************************************************************************/

	/** Returns the requested string. */
	static String getString(int key) {
		// Example: 0x30B shifts to table 3 and masks to index 11, giving "Choose Native Library
		// Folders"; an index past the table's end throws ArrayIndexOutOfBoundsException.
		return TEXT_TABLES[key >> 8][key & 0xff];
	}

	/** Returns the requested string, formatted using <i>args</i>. */
	static String getFormattedString(int key, Object... args) {
		// The arguments fill the MessageFormat placeholders in the looked-up string.
		return MessageFormat.format(getString(key), args);
	}

}
