/*
 * Text document interface for the designer. It is addressed by character offsets and zero-based
 * line numbers, and it supports replacing text, marks that follow edits, grouping changes into one
 * edit, change listeners, undo and redo.
 */
package com.garvodor;

import java.io.IOException;
import java.io.Reader;

/**
 * A text document (e.g. a Java source file) that the designer reads and edits.
 * Lines are numbered from zero.
 */
public interface EditableDocument
{
	/**
	 * Number of characters in the document.
	 */
	int getLength();
	char charAt( int offset );

	/**
	 * Number of lines in the document.
	 */
	int getLineCount();

	/**
	 * Offset of the first character of the given line.
	 */
	int getLineStartOffset( int lineNr );

	/**
	 * Number of the line that holds the given offset.
	 */
	int getLineOfOffset( int offset );

	/**
	 * Text of the given line, without its line separator.
	 */
	String getLineText( int lineNr );

	/**
	 * Replaces length characters starting at offset with text; marks set by addMark shift when the
	 * replaced range lies before them.
	 */
	void replaceText( int offset, int length, String text );

	/**
	 * Marks a range that moves along when text before it is replaced.
	 */
	void addMark( TextRange2 range );

	Reader openReader() throws IOException;

	void clearDocument();
	String getFilePath();

	/**
	 * Line separator of the document.
	 */
	String getLineSeparator();

	/**
	 * Runs the given command, which changes the document, as one edit.
	 */
	void runOnChange( Runnable command );
	void addListener( ModelChangeListener l );
	void removeListener( ModelChangeListener l );

	void undo();
	void redo();
	void cut();
	void paste();
}
