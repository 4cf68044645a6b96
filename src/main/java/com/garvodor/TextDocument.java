/*
 * Text document backed by the DocumentBuffer chars. The FileResource constructor reads the whole
 * file, writeTo writes the buffer back, and getLineSeparator detects the separator lazily. The
 * listener, undo, redo, cut, paste and clear methods do nothing, and runOnChange runs its command
 * at once.
 */
package com.garvodor;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Text document that is loaded from and saved to a file resource.
 */
public class TextDocument
	extends DocumentBuffer
	implements EditableDocument
{
	private FileResource source;
	private String lineSeparator;

	public TextDocument() {}

	public TextDocument( int initialCapacity ) {
		super( initialCapacity );
	}

	public TextDocument( String text ) {
		super( text );
	}

	public TextDocument( FileResource source )
		throws IOException
	{
		super( (int) source.getLength() );

		// Chunks hold at most 8192 chars; for an empty file the chunk is empty, read returns 0 and
		// nothing is appended.
		char[] buffer= new char[Math.min( 8192, (int) source.getLength() )];
		int n;
		try( Reader reader= source.openReader() ) {
			while( (n= reader.read( buffer )) > 0 )
				appendChars( buffer, 0, n );
		}

		this.source= source;
	}

	public void writeTo( FileResource target )
		throws IOException
	{
		try( Writer writer= target.openWriter() ) {
			writer.write( getChars(), 0, getLength() );
		}
	}

	//---- interface EditableDocument -----------------------------------------

	@Override
	public void clearDocument() {
	}

	@Override
	public String getFilePath() {
		return (source != null) ? source.getRelativePath() : null;
	}

	@Override
	public String getLineSeparator() {
		// Detected once from the text and cached; it falls back to the line.separator property,
		// then to "\n".
		if( lineSeparator == null ) {
			lineSeparator= LineUtils.detectLineSeparator( this, null );
			if( lineSeparator == null )
				lineSeparator= System.getProperty( "line.separator", "\n" ); // NON-NLS
		}

		return lineSeparator;
	}

	/**
	 * Passing null makes the next getLineSeparator() detect again.
	 */
	public void setLineSeparator( String lineSeparator ) {
		this.lineSeparator= lineSeparator;
	}

	@Override
	public void runOnChange( Runnable command ) {
		command.run();
	}

	@Override
	public void addListener( ModelChangeListener l ) {
	}

	@Override
	public void removeListener( ModelChangeListener l ) {
	}

	@Override
	public void undo() {
	}

	@Override
	public void redo() {
	}

	@Override
	public void cut() {
	}

	@Override
	public void paste() {
	}
}
