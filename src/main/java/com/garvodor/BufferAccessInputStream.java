/*
 * Byte-array input stream that hands its backing array to package code.
 */
package com.garvodor;

import java.io.ByteArrayInputStream;

class BufferAccessInputStream
	extends ByteArrayInputStream
{
	BufferAccessInputStream( byte[] buf ) {
		super( buf );
	}

	byte[] getBuffer() {
		return buf;
	}
}
