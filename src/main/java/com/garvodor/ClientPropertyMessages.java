package com.garvodor;

import java.text.MessageFormat;

/**
 * Messages for client properties.
 */
class ClientPropertyMessages {
	private static final int UNUSED_INDEX = 0;

	static final int TITLE_KEY = 0;
	static final int INVALID_TYPE_KEY = 1;
	static final int EDITOR_NOT_FOUND_KEY = 2;

	private static final String[] MESSAGES = {
		/*[0]*/
		"Client Properties",
		/*[1]*/
		"Client property \"{0}\": Type \"{1}\" is not valid.",
		/*[2]*/
		"Client property \"{0}\": Property editor class \"{1}\" not found.",
	};

	private static final String[][] MESSAGE_TABLES = {
		MESSAGES
	};

	/**
	 * Returns the message associated with the specified key.
	 *
	 * @param key The mapped key.
	 * @return The message.
	 */
	static String getMessage( int key ) {
		// The high bits of a key select the table and the low byte the entry, so 0x0102 would be
		// table 1, entry 2. Only table 0 exists.
		return MESSAGE_TABLES[key >> 8][key & 0xff];
	}

	/**
	 * Constructs and returns a message using the pattern associated with
	 * the specified key and using the specified arguments for formatting.
	 *
	 * @param key  The mapped key.
	 * @param args The arguments to use when formatting.
	 * @return The formatted message.
	 */
	static String formatMessage( int key, Object... args ) {
		return MessageFormat.format( getMessage( key ), args );
	}

	/**
	 * Reads the keys from index through index + 4, and each of them must exist in the tables.
	 */
	static void addMessages( BaseAction action, int index ) {
		action.setTexts(
				getMessage( index ),
				getMessage( index + 1 ),
				getMessage( index + 2 ),
				getMessage( index + 3 ),
				getMessage( index + 4 )
		);
	}
}
