/*
 * Message texts looked up by integer key: the high bits pick a table and the low eight bits pick
 * an entry, and format fills placeholders through MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

class Messages4
{
	private static final int ERROR_TABLE_BASE = 0;
	/**
	 * Tables sit 256 apart, so one table holds at most 256 entries.
	 */
	private static final int READONLY_TABLE_BASE = 256;

	static final int ERR_FILE_NOT_FOUND = 0 + ERROR_TABLE_BASE;
	static final int ERR_OPEN_EDITOR_FAILED = 1 + ERROR_TABLE_BASE;
	static final int ERR_CLASS_STRUCTURE = 2 + ERROR_TABLE_BASE;
	static final int ERR_CLASS_NOT_FOUND = 3 + ERROR_TABLE_BASE;
	static final int ERR_METHOD_NOT_FOUND = 4 + ERROR_TABLE_BASE;
	static final int ERR_FIELD_NOT_FOUND = 5 + ERROR_TABLE_BASE;

	private static final String[] errorMessages = new String[]
	{
		// 0: ERR_FILE_NOT_FOUND
		"File \"{0}\" not found.",
		// 1: ERR_OPEN_EDITOR_FAILED
		"Failed to open Java editor for \"{0}\".",
		// 2: ERR_CLASS_STRUCTURE
		"Failed to access class structure.",
		// 3: ERR_CLASS_NOT_FOUND
		"Class \"{0}\" not found in file.",
		// 4: ERR_METHOD_NOT_FOUND
		"Method \"{0}\" not found in class \"{1}\".",
		// 5: ERR_FIELD_NOT_FOUND
		"Field \"{0}\" not found in class \"{1}\"."
	};

	static final int READONLY_TITLE = 0 + READONLY_TABLE_BASE;
	static final int READONLY_MESSAGE = 1 + READONLY_TABLE_BASE;

	private static final String[] readOnlyMessages = new String[]
	{
		// 0: READONLY_TITLE
		"JFormDesigner: Read-only files",
		// 1: READONLY_MESSAGE
		"Modification not allowed because following files are read-only:\n\n{0}"
	};

	private static final String[][] messageTables =
	{
		errorMessages,
		readOnlyMessages
	};

	static String get(int key) {
		// Example: READONLY_MESSAGE is 257; 257 >> 8 is 1 and 257 & 0xff is 1, giving
		// readOnlyMessages[1].
		return messageTables[key >> 8][key & 0xff];
	}

	static String format(int key, Object... args) {
		return MessageFormat.format(get(key), args);
	}
}
