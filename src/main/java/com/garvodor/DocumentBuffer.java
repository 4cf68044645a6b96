/*
 * Adds line-based access to the char array of TextBuffer by scanning from the start on each
 * request, so a line query costs time in proportion to the offset or line. replaceText edits the
 * buffer, then shifts or invalidates the registered marks; marks are only ever added, never
 * removed.
 */
package com.garvodor;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * In-memory text of an editable document, with line access and marks that move along when
 * text before them is replaced. A line ends with "\n", "\r\n" or "\r".
 */
public abstract class DocumentBuffer
	extends TextBuffer
	implements EditableDocument
{
	private final ArrayList<TextRange2> marks = new ArrayList<>();

	protected DocumentBuffer() {
	}

	protected DocumentBuffer( int initialCapacity ) {
		super( initialCapacity );
	}

	protected DocumentBuffer( String text ) {
		super( text );
	}

	@Override
	public char charAt( int offset ) {
		if( offset < 0 || offset >= getLength() )
			throw new IndexOutOfBoundsException( String.valueOf( offset ) );
		return getChars()[offset];
	}

	/**
	 * Number of lines; the text after the last line separator counts as a line, even if empty.
	 */
	@Override
	public int getLineCount() {
		// The scan stops at the end of the text, so the last line counts even when it is empty,
		// e.g. "a\n" has 2 lines.
		return getLineOfOffset( getLength() ) + 1;
	}

	/**
	 * Offset of the first character of the given line.
	 */
	@Override
	public int getLineStartOffset( int lineNr ) {
		char[] chars = getChars();
		int length = getLength();
		int line = 0;
		for( int i = 0; i < length && line < lineNr; i++ ) {
			// A "\r" ends a line only when no "\n" follows it, so "\r\n" counts once, at its "\n".
			if( chars[i] == '\n' || (chars[i] == '\r' && (i + 1 >= length || chars[i + 1] != '\n')) ) {
				if( ++line == lineNr )
					return i + 1;
			}
		}
		if( line < lineNr )
			throw new IndexOutOfBoundsException( "line " + lineNr );
		return 0;
	}

	/**
	 * Number of the line that holds the given offset.
	 */
	@Override
	public int getLineOfOffset( int offset ) {
		char[] chars = getChars();
		int line = 0;
		for( int i = 0; i < offset && i < getLength(); i++ ) {
			if( chars[i] == '\n' || (chars[i] == '\r' && (i + 1 >= getLength() || chars[i + 1] != '\n')) )
				line++;
		}
		return line;
	}

	@Override
	public String getLineText( int lineNr ) {
		int start = getLineStartOffset( lineNr );
		int end = start;
		char[] chars = getChars();
		// Stops at the first "\r" or "\n", so a separator is never part of the returned text.
		while( end < getLength() && chars[end] != '\n' && chars[end] != '\r' )
			end++;
		return substring( start, end - start );
	}

	@Override
	public void replaceText( int offset, int length, String text ) {
		replace( offset, length, text );

		// marks after the replaced range move; marks that overlap it become invalid
		int delta = text.length() - length;
		for( TextRange2 mark : marks ) {
			// Marks that start at or after the end of the range move by delta, e.g. replacing 2
			// chars at 5 with 5 chars moves a mark at 10 to 13; marks wholly before offset stay.
			if( mark.offset >= offset + length )
				mark.offset += delta;
			else if( mark.offset + mark.length > offset && mark.offset < offset + length )
				mark.valid = false;
		}
	}

	@Override
	public void addMark( TextRange2 range ) {
		marks.add( range );
	}

	@Override
	public Reader openReader() {
		return new StringReader( getText() );
	}
}
