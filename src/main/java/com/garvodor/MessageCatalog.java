/*
 * Sparse table of texts looked up by a packed int key, with MessageFormat filling {0}-style
 * placeholders. Rows that are not set stay null, and null entries fill positions that have no
 * text.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Texts of the value editors. A key's high byte selects the row and its low byte the entry.
 */
class MessageCatalog
{
	private static final String[][] TABLE = new String[16][];

	static {
		TABLE[1] = new String[] { "width, height" };
		TABLE[2] = new String[] { "top, left, bottom, right" };
		TABLE[3] = new String[] { "red, green, blue [, alpha] or 0xrrggbb", "Unknown color \"{0}\".",
			"Basic", "System", "Look and Feel" };
		TABLE[5] = new String[] { null, "Custom Border", null, null, "Title Font", "Inner Border",
			null, null, "Border", "Tile Icon", null, null, null, null, null,
			"Border Class", "Choose the border class.", "Border class:",
			"Please choose a border class.", "Failed to create border \"{0}\".\n\n{1}",
			"<html><font color=\"{0}\">Failed to paint the border.</font> <a href=\"\">Details</a></html>" };
		TABLE[8] = new String[] { "{0} is out of the range {1} to {2}.", "\"{0}\" is not a valid integer." };
		TABLE[10] = new String[] { null, "Choose Icon File", "Images (*.gif, *.jpg, *.png)", "gif,jpg,jpeg,png",
			null, null, null, null, "Icon not found" };
		TABLE[14] = new String[] { "(null)" };
		TABLE[15] = new String[] { "x, y" };
	}

	static String getMessage( int key ) {
		// key >> 8 picks the row and key & 0xff the entry: 0x0301 gives row 3, entry 1, Unknown
		// color "{0}". Keys of unset rows or past a row's end throw.
		return TABLE[key >> 8][key & 0xff];
	}

	static String formatMessage( int key, Object... args ) {
		// MessageFormat treats single quotes as quoting, so an apostrophe in a text must be
		// doubled. Key 0x0800 with 5, 1, 3 gives: 5 is out of the range 1 to 3.
		return MessageFormat.format( getMessage( key ), args );
	}
}
