/*
 * Splits text one line at a time, recognising \n, \r and \r\n. After each nextLine call it records
 * which separator ended the line, so callers can rebuild the text exactly.
 */
package com.garvodor;

/**
 * Iterates the lines of a text; each line is returned without its line separator, which
 * {@link #lineSeparator()} gives afterwards ("" after the last line if the text does not end
 * with a separator).
 */
class LineIterator
{
	private final String text;
	private int pos;
	private String lineSeparator = "";

	LineIterator( String text ) {
		this.text = text;
	}

	boolean hasNext() {
		return pos < text.length();
	}

	String nextLine() {
		int start = pos;
		int end = start;
		while( end < text.length() && text.charAt( end ) != '\n' && text.charAt( end ) != '\r' )
			end++;

		// For "a\r\nb" the first call returns "a" with "\r\n" and moves pos to 3; the second
		// returns "b" with "".
		if( end >= text.length() )
			lineSeparator = "";
		else if( text.charAt( end ) == '\r' && end + 1 < text.length() && text.charAt( end + 1 ) == '\n' )
			lineSeparator = "\r\n";
		else
			lineSeparator = text.substring( end, end + 1 );

		// Because the separator is skipped, text ending in one, such as "a\n", yields no trailing
		// empty line: hasNext is false afterwards.
		pos = end + lineSeparator.length();
		return text.substring( start, end );
	}

	String lineSeparator() {
		return lineSeparator;
	}
}
