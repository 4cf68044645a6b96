/*
 * Looks up project dialog texts in a two-row table addressed by a key's high byte for the row and
 * low byte for the entry; getFormattedString runs the text through MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Project texts. A key's high byte selects the row and its low byte the entry.
 */
class Messages3
{
	/**
	 * Row 0 holds open and save texts and row 1 the project dialog texts. Key 0x0103, for example,
	 * gives "General".
	 */
	private static final String[][] TABLE = {
		{
			"Open Project",
			"Failed to load project \"{0}\".\n\n{1}",
			"Save Project",
			"Failed to save project \"{0}\".\n\n{1}",
			"The file is not a project file.",
		},
		{
			"New Project",
			"Project Properties - {0}",
			" (read-only)",
			"General",
			"Source Folders",
			"Classpath",
			"Project Location",
			"Project Location",
			"Choose the folder of the new project.",
			"The project file \"{0}\" already exists.",
			"This path lies outside of the project folder:\n{0}\n\nUse this relative path instead?\n{1}",
			"These paths lie outside of the project folder:\n{0}\n\nUse these relative paths instead?\n{1}",
			"&Apply",
			"Apply the changes of this page",
		},
	};

	static String getString( int key ) {
		return TABLE[key >> 8][key & 0xff];
	}

	static String getFormattedString( int key, Object... args ) {
		// Substitutes arguments into the {n} placeholders. Key 0x0101 with "Demo" gives "Project
		// Properties - Demo".
		return MessageFormat.format( getString( key ), args );
	}
}
