package com.garvodor;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.Segment;

/**
 * A character stream whose source is a {@link Segment}.
 */
public class SegmentReader
	extends Reader
{
	/** The Segment backing this reader. */
	private Segment segment;

	/** Index of effective end of character stream. */
	private int end;

	/** Current read position. */
	private int position;

	/** Currently set marked position. */
	private int markPosition;

	/**
	 * Create a new Segment reader.
	 *
	 * @param segment  Segment to provide characters.
	 */
	public SegmentReader( Segment segment ) {
		this.segment = segment;
		// end is exclusive: offset 10 and count 5 read indices 10 through 14 of the segment's
		// array.
		this.end = segment.offset + segment.count;
		this.position = segment.offset;
	}

	/**
	 * Read a single character.
	 */
	@Override
	public int read() throws IOException {
		if( segment == null )
			throw new IOException();
		if( position >= end )
			return -1;
		// Reads straight from the segment's array, so later changes to that array are seen by the
		// reader.
		return segment.array[position++];
	}

	/**
	 * Read characters into a portion of an array.
	 *
	 * @param      cbuf  Destination buffer
	 * @param      off   Offset at which to start writing characters
	 * @param      len   Maximum number of characters to read
	 *
	 * @return     The number of characters read, or -1 if the end of the
	 *             stream has been reached
	 *
	 * @exception  IOException  If an I/O error occurs
	 */
	@Override
	public int read( char cbuf[], int off, int len ) throws IOException {
		if( segment == null )
			throw new IOException();
		// Also rejects a negative off + len, which is what int overflow of a large len produces.
		if( (off < 0) || (off > cbuf.length) || (len < 0) ||
			((off + len) > cbuf.length) || ((off + len) < 0) )
			throw new IndexOutOfBoundsException();
		if( len == 0 )
			return 0;
		if( position >= end )
			return -1;
		// Fewer than len characters are returned only when the segment ends first.
		int n = Math.min( this.end - position, len );
		System.arraycopy( segment.array, position, cbuf, off, n );
		position += n;
		return n;
	}

	/**
	 * Skip characters.
	 */
	@Override
	public long skip( long ns ) throws IOException {
		if( segment == null )
			throw new IOException();
		// At the end nothing is skipped; otherwise at most the remaining characters.
		if( position >= end )
			return 0;
		// Bound skip by end of the source
		long n = Math.min( this.end - position, ns );
		position += n;
		return n;
	}

	/**
	 * Tell whether this stream is ready to be read.
	 *
	 * @exception  IOException  If the stream is closed.
	 */
	@Override
	public boolean ready() throws IOException {
		if( segment == null )
			throw new IOException();
		return true;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	/**
	 * Mark the present position in the stream. Subsequent calls to reset()
	 * will reposition the stream to this point.
	 *
	 * @param      readAheadLimit  Limit on the number of characters that may be
	 *                             read while still preserving the mark. Because
	 *                             the stream's input comes from a Segment, there
	 *                             is no actual limit, so this argument must not
	 *                             be negative, but is otherwise ignored.
	 *
	 * @exception  IllegalArgumentException  If readAheadLimit is &lt; 0.
	 * @exception  IOException               If the stream has been closed.
	 */
	@Override
	public void mark( int readAheadLimit ) throws IOException {
		if( readAheadLimit < 0) {
			throw new IllegalArgumentException( "Read-ahead limit < 0" );
		}
		if( segment == null )
			throw new IOException();
		// The mark never expires, because the whole segment stays available.
		this.markPosition = this.position;
	}

	/**
	 * Reset the stream to the most recent mark.
	 *
	 * @exception  IOException  If the stream has been closed.
	 */
	@Override
	public void reset() throws IOException {
		if( segment == null )
			throw new IOException();
		this.position = this.markPosition;
	}

	/**
	 * Close the stream.
	 */
	@Override
	public void close() {
		// After close every method except markSupported and close throws IOException; close itself
		// may be called again.
		segment = null;
		end = 0;
	}
}
