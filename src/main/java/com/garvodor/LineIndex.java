package com.garvodor;

/**
 * Records offsets of line starts for a character sequence.
 */
public class LineIndex {

	/** Line start positions. */
	private final IndexCollector lineStarts;

	/** Text size. */
	private int length;

	/**
	 * Invariant: lineStarts is ascending, its first entry is 0, and its size is the number of line
	 * breaks plus one.
	 */
	public LineIndex() {
		lineStarts = new IndexCollector( 50 );
		lineStarts.add( 0 );
	}

	public LineIndex( char[] text, int textSize ) {
		// The size hint allows one slot per 30 characters with a floor of 50. For example, 3000
		// characters gives 100.
		lineStarts = new IndexCollector( Math.max( textSize / 30, 50 ) );
		setText( text, textSize );
	}

	/**
	 * Initialize the line start indexes to the given {@code text}.
	 *
	 * @param text
	 *            New text.
	 * @param textSize
	 *            Length of text (number of characters).
	 */
	public void setText( char[] text, int textSize ) {
		this.length = textSize;
		lineStarts.clear();
		lineStarts.add( 0 );
		recordLineBreaks( text, 0, textSize, 1, 0 );
	}

	/**
	 * Returns total number of lines.
	 */
	public int getLineCount() {
		return lineStarts.size();
	}

	/**
	 * Binary search to determine which line the specified offset corresponds
	 * to.
	 *
	 * @param offset
	 *            The offset to look for in the range <code>[0, length]</code>
	 * @return the index of the line containing the specified offset.
	 */
	public int getLineIndex( int offset ) {
		// offset == length is allowed, so a position after the last character maps to the last
		// line.
		if( (offset < 0) || (offset > length) ) {
			throw new IndexOutOfBoundsException();
		}
		int lower = 0;
		int upper = lineStarts.size() - 1;
		int line = 0;
		while( lower <= upper ) {
			line = ( lower + upper ) >> 1;
			int start = lineStarts.get( line );
			if( start < offset ) {
				lower = line + 1;
			}
			else if( start > offset ) {
				upper = line - 1;
			}
			else {
				return line;
			}
		}
		// No line starts exactly at offset, so the answer is the last line starting before it.
		// With starts [0,6,12], offset 7 returns 1.
		return lower - 1;
	}

	/**
	 * Returns the offset of the start of the specified line.
	 *
	 * @param line
	 *            the line
	 * @return the offset
	 */
	public int getLineStart( int line ) {
		return lineStarts.get( line );
	}

	/**
	 * Replace part of text.
	 *
	 * @param offset
	 *            Offset in text where text is replaced.
	 * @param length
	 *            Length of text to replace.
	 * @param newText
	 *            New text.
	 * @param newTextFrom
	 *            Offset in new text.
	 * @param newTextLength
	 *            Length of new text.
	 */
	public void replace( int offset, int length, char[] newText, int newTextFrom, int newTextLength ) {
		// Order matters. Line starts inside the replaced range are removed first, then breaks in
		// the new text are inserted, then later starts are shifted. The length is updated last
		// because updateLineStarts compares against the old length.
		int line = getLineIndex( offset );
		// Example: with starts [0,6,12], replacing offset 3 with length 5 removes 6. Shifting by
		// -5 then gives [0,7].
		updateLineStarts( line, offset, length );
		int deltaLines = insertText( line, offset, newText, newTextFrom, newTextLength );
		int delta = newTextLength - length;
		if( delta != 0 ) {
			// Shifting starts after the freshly inserted lines, because those were recorded at
			// their final offsets.
			shiftLineStarts( line + deltaLines + 1, delta );
		}
		this.length += newTextLength - length;
	}

	/**
	 * Records the line breaks of inserted text.
	 *
	 * @param line
	 *            line index where text is inserted
	 * @param offset
	 *            start offset of replacement in logical text
	 * @param newText
	 *            New text.
	 * @param newTextFrom
	 *            Offset in new text.
	 * @param newTextLength
	 *            Length of new text.
	 * @return number of added lines
	 */
	public int insertText( int line, int offset, char[] newText, int newTextFrom, int newTextLength ) {
		// New line starts are recorded at absolute offsets starting from offset, and are inserted
		// after line.
		if( newTextLength == 0 ) {
			return 0;
		}
		int before = lineStarts.size();
		recordLineBreaks( newText, newTextFrom, newTextLength, line + 1, offset );
		int delta = lineStarts.size() - before;
		return delta;
	}

	/**
	 * Removes the line starts within the replaced part.
	 *
	 * @param line
	 *            line containing start offset of replacement
	 * @param offset
	 *            start offset of replacement
	 * @param replaceLength
	 *            length in characters of affected text
	 */
	private void updateLineStarts( int line, int offset, int replaceLength ) {
		if( replaceLength == 0 ) {
			return;
		}
		int endOffset = offset + replaceLength;
		int endLine = getLineIndex( endOffset );
		if( line == endLine ) {
			return;
		}
		int deltaLines = endLine - line;
		// When the replacement begins exactly at a line start and ends before the text end, that
		// line's entry is kept and moved to offset. Otherwise the entries after line are removed.
		// Either way, deltaLines entries go.
		boolean noReplacementLeft =
			(offset == getLineStart( line ))
				&& (endOffset < this.length);
		if( !noReplacementLeft ) {
			line++;
		}
		lineStarts.removeRange( line, deltaLines );
		if( noReplacementLeft ) {
			lineStarts.set( line, offset );
		}
	}

	/**
	 * Records all line breaks in text.
	 *
	 * @param text
	 *            New text.
	 * @param textFrom
	 *            Offset in new text.
	 * @param textLength
	 *            Length of new text.
	 * @param lineIndex
	 *            index of next line to put in lineStarts
	 * @param offset
	 *            start offset of replacement in logical text
	 */
	private void recordLineBreaks( char[] text, int textFrom, int textLength,
			int lineIndex, int offset ) {
		int i = 0;
		int textStart = textFrom;
		while( i < textLength ) {
			char c = text[textStart];
			if( c == '\n' ) {
				lineStarts.insert( lineIndex++, offset + i + 1 );
			}
			else if( c == '\r' ) {
				// "\r\n" counts as one break. The '\n' is skipped so the next line starts after
				// both characters. A lone '\r' is also a break.
				if( (i + 1) < textLength ) {
					if( text[textStart + 1] == '\n' ) {
						i++;
						textStart++;
					}
				}
				lineStarts.insert( lineIndex++, offset + i + 1 );
			}
			i++;
			textStart++;
		}
	}

	/**
	 * Shifts the line starts from the given line to the end of document by the
	 * given delta.
	 *
	 * @param line
	 *            starting line number
	 * @param delta
	 *            number of characters
	 */
	private void shiftLineStarts( int line, int delta ) {
		// Line 0 always starts at 0 and is never shifted.
		assert line > 0;
		int size = lineStarts.size();
		for( int i = line; i < size; i++ ) {
			lineStarts.set( i, lineStarts.get( i ) + delta );
		}
	}
}
