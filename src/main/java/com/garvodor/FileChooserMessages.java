/*
 * Formats message templates, chosen by position, with MessageFormat: key 0 reports a missing file
 * and key 1 asks whether to replace one.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * File chooser messages, by index.
 */
class FileChooserMessages
{
	private static final String[] TABLE = {
		"File \"{0}\" does not exist.",
		"File \"{0}\" already exists.\nDo you want to replace it?",
	};

	static String format( int key, Object... args ) {
		return MessageFormat.format( TABLE[key], args );
	}
}
