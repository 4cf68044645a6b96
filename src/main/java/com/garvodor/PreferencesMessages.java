/*
 * Maps integer message keys to the preferences dialog's texts. A key's upper bits pick one of four
 * rows in ALL_STRINGS and its low eight bits pick the entry. formatString runs the entry through
 * MessageFormat to fill the {0} and {1} placeholders.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Messages related to preferences.
 */
class PreferencesMessages
{
	/**
	 * Bases go up by 256 with no gaps, so rows 0 to 3 line up with the array order in ALL_STRINGS.
	 */
	private static final int PREFERENCES_BASE = 0;
	private static final int INVALID_VALUES_BASE = PREFERENCES_BASE + 256;
	private static final int PREFS_IO_BASE = INVALID_VALUES_BASE + 256;
	private static final int SELECT_BASE = PREFS_IO_BASE + 256;

	/**
	 * After the title, the first row comes in runs of three: label, tooltip and icon path, for
	 * import, export and restore in turn.
	 */
	static final int PREFERENCES_TITLE = PREFERENCES_BASE + 0;
	static final int IMPORT_LABEL = PREFERENCES_BASE + 1;
	static final int IMPORT_TOOLTIP = PREFERENCES_BASE + 2;
	static final int IMPORT_ICON = PREFERENCES_BASE + 3;
	static final int EXPORT_LABEL = PREFERENCES_BASE + 4;
	static final int EXPORT_TOOLTIP = PREFERENCES_BASE + 5;
	static final int EXPORT_ICON = PREFERENCES_BASE + 6;
	static final int RESTORE_LABEL = PREFERENCES_BASE + 7;
	static final int RESTORE_TOOLTIP = PREFERENCES_BASE + 8;
	static final int RESTORE_ICON = PREFERENCES_BASE + 9;
	private static final String[] PREFERENCES_STRINGS = {
			"Preferences",
			"Import...",
			"Import JFormDesigner preferences.",
			"com/formdev/toolkit/resources/actions/import_prefs.png",
			"Export...",
			"Export JFormDesigner preferences.",
			"com/formdev/toolkit/resources/actions/export_prefs.png",
			"Restore Defaults",
			"Restore changes on current page to their default values.",
			"com/formdev/toolkit/resources/actions/default_prefs.png",
	};

	static final int INVALID_VALUES_TITLE = INVALID_VALUES_BASE + 0;
	static final int INVALID_VALUES_MESSAGE = INVALID_VALUES_BASE + 1;
	/**
	 * Takes two arguments through formatString: {0} goes between the quotes and {1} after
	 * "Reason:".
	 */
	static final int INVALID_PAGE_MESSAGE = INVALID_VALUES_BASE + 2;
	private static final String[] INVALID_VALUES_STRINGS = {
			"Invalid Values",
			"The currently displayed page contains invalid values.",
			"Failed to create page \"{0}\".\n\nReason: {1}",
	};

	static final int IMPORT_TITLE = PREFS_IO_BASE + 0;
	static final int EXPORT_TITLE = PREFS_IO_BASE + 1;
	static final int IMPORTED_MESSAGE = PREFS_IO_BASE + 2;
	static final int EXPORTED_MESSAGE = PREFS_IO_BASE + 3;
	static final int IMPORT_ERROR_MESSAGE = PREFS_IO_BASE + 4;
	static final int EXPORT_ERROR_MESSAGE = PREFS_IO_BASE + 5;
	static final int PREFS_EXTENSION = PREFS_IO_BASE + 6;
	static final int PREFS_FILTER_DESCRIPTION = PREFS_IO_BASE + 7;
	static final int EXPORT_CHOOSER_TITLE = PREFS_IO_BASE + 8;
	static final int EXPORT_CHOOSER_MESSAGE = PREFS_IO_BASE + 9;
	private static final String[] PREFS_IO_STRINGS = {
			"Import Preferences",
			"Export Preferences",
			"Preferences imported from file \"{0}\".",
			"Preferences exported to file \"{0}\".",
			"Error while importing preferences.\n\nReason: {0}",
			"Error while exporting preferences.",
			".prefs",
			"Preferences (*.prefs)",
			"Choose preferences to export",
			"Choose the preferences to export to a file.",
	};

	static final int SELECT_ALL = SELECT_BASE + 0;
	static final int DESELECT_ALL = SELECT_BASE + 1;
	private static final String[] SELECT_STRINGS = {
			"&Select All",
			"&Deselect All",
	};

	/**
	 * The row order must match the bases; for example, PREFS_IO_STRINGS sits at index 2 because
	 * PREFS_IO_BASE is 512.
	 */
	private static final String[][] ALL_STRINGS = {
			PREFERENCES_STRINGS,
			INVALID_VALUES_STRINGS,
			PREFS_IO_STRINGS,
			SELECT_STRINGS,
	};

	/**
	 * EXPORT_ERROR_MESSAGE is 512 + 5 = 517; 517 >> 8 is 2 and 517 & 255 is 5, which selects
	 * "Error while exporting preferences.". A slot past the end of its row throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static String getString( int messageKey ) {
		return ALL_STRINGS[messageKey >> 8][messageKey & 255];
	}

	/**
	 * Entries without placeholders come back as written, except that MessageFormat treats single
	 * quotes as quoting.
	 */
	static String formatString( int messageKey, Object... arguments ) {
		return MessageFormat.format( getString( messageKey ), arguments );
	}
}
