/*
 * Byte buffer that can hand its current contents to a reader without copying them.
 */
package com.garvodor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * In-memory buffer of a saved form that can be read back as a stream.
 */
class FormByteStream
	extends ByteArrayOutputStream
{
	FormByteStream( int size ) {
		super( size );
	}

	/**
	 * Reads the bytes written so far; later writes are not seen.
	 */
	InputStream toInputStream() {
		// Reads buf directly, up to count, the number of bytes written so far.
		return new ByteArrayInputStream( buf, 0, count );
	}
}
