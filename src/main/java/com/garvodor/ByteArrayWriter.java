package com.garvodor;

/**
 * Efficient write of bytes into a byte array.
 * For performance reasons there are no range checks.
 */
public class ByteArrayWriter
{
	/**
	 * Only the first length bytes hold data; the rest is spare capacity.
	 */
	byte[] buf;
	int length;

	/**
	 * Creates a ByteArrayWriter with an initial internal buffer with a size of 64.
	 */
	public ByteArrayWriter() {
		buf = new byte[64];
	}

	/**
	 * Creates a ByteArrayWriter with an initial internal buffer with the specified size.
	 *
	 * @param size the initial size
	 */
	public ByteArrayWriter( int size ) {
		buf = new byte[size];
	}

	/**
	 * Uses the given array itself and treats all of it as already written. Later writes append
	 * after it.
	 */
	ByteArrayWriter( byte[] buf ) {
		this.buf = buf;
		length = buf.length;
	}

	/**
	 * Inserts a single byte in this ByteArrayWriter.
	 *
	 * @param v the byte to be inserted
	 * @return this byte write
	 */
	public ByteArrayWriter writeByte( int v ) {
		// Works on a local copy of length and stores it back after the writes.
		int length = this.length;
		if( length + 1 > buf.length )
			ensureCapacity( 1 );
		buf[length++] = (byte)v;
		this.length = length;
		return this;
	}

	/**
	 * Writes byte {@code b1} and then byte {@code b2}.
	 *
	 * @param b1 the first byte to be inserted
	 * @param b2 the second byte to be inserted
	 * @return this byte write
	 */
	final ByteArrayWriter write2Bytes( int b1, int b2 ) {
		int length = this.length;
		if( length + 2 > buf.length )
			ensureCapacity( 2 );
		byte[] value = buf;
		value[length++] = (byte)b1;
		value[length++] = (byte)b2;
		this.length = length;
		return this;
	}

	/**
	 * Writes a signed 16-bit number in big-endian order.
	 * Writes two bytes. If no exception is thrown, the counter increases
	 * by two.
	 *
	 * @param v the short value
	 * @return this byte write
	 */
	public ByteArrayWriter writeShort( int v ) {
		int length = this.length;
		if( length + 2 > buf.length )
			ensureCapacity( 2 );
		byte[] value = buf;
		// Big-endian: 0x1234 writes 0x12 and then 0x34. Bits above 16 are dropped by the byte
		// casts.
		value[length++] = (byte)(v >>> 8);
		value[length++] = (byte)v;
		this.length = length;
		return this;
	}

	/**
	 * Writes byte {@code b0}, and then short {@code s12}.
	 *
	 * @param b0 the byte to be inserted
	 * @param s12 the short value
	 * @return this byte write
	 */
	final ByteArrayWriter write3Bytes( int b0, int s12 ) {
		int length = this.length;
		if( length + 3 > buf.length )
			ensureCapacity( 3 );
		byte[] value = buf;
		value[length++] = (byte)b0;
		value[length++] = (byte)(s12 >>> 8);
		value[length++] = (byte)s12;
		this.length = length;
		return this;
	}

	/**
	 * Writes byte {@code b0}, byte {@code b1}, and then short {@code s23}.
	 *
	 * @param b0 the first byte to be inserted
	 * @param b1 the second byte to be inserted
	 * @param s23 the short value
	 * @return this byte write
	 */
	final ByteArrayWriter write4Bytes( int b0, int b1, int s23 ) {
		int length = this.length;
		if( length + 4 > buf.length )
			ensureCapacity( 4 );
		byte[] value = buf;
		value[length++] = (byte)b0;
		value[length++] = (byte)b1;
		value[length++] = (byte)(s23 >>> 8);
		value[length++] = (byte)s23;
		this.length = length;
		return this;
	}

	/**
	 * Writes a signed 32-bit number in big-endian order.
	 * Writes four bytes. If no exception is thrown, the counter increases
	 * by four.
	 *
	 * @param v the int value
	 * @return this byte write
	 */
	public ByteArrayWriter writeInt( int v ) {
		int length = this.length;
		if( length + 4 > buf.length )
			ensureCapacity( 4 );
		byte[] value = buf;
		value[length++] = (byte)(v >>> 24);
		value[length++] = (byte)(v >>> 16);
		value[length++] = (byte)(v >>> 8);
		value[length++] = (byte)v;
		this.length = length;
		return this;
	}

	/**
	 * Writes byte {@code b0}, short {@code s12}, and then short {@code s34}.
	 *
	 * @param b0 the byte to be inserted
	 * @param s12 the first short value
	 * @param s34 the second short value
	 * @return this byte write
	 */
	final ByteArrayWriter write5Bytes( int b0, int s12, int s34 ) {
		int length = this.length;
		if( length + 5 > buf.length )
			ensureCapacity( 5 );
		byte[] value = buf;
		value[length++] = (byte)b0;
		value[length++] = (byte)(s12 >>> 8);
		value[length++] = (byte)s12;
		value[length++] = (byte)(s34 >>> 8);
		value[length++] = (byte)s34;
		this.length = length;
		return this;
	}

	/**
	 * Writes a signed 64-bit number in big-endian order.
	 * Writes eight bytes. If no exception is thrown, the counter increases
	 * by eight.
	 *
	 * @param v the long value
	 * @return this byte write
	 */
	public ByteArrayWriter writeLong( long v ) {
		int length = this.length;
		if( length + 8 > buf.length )
			ensureCapacity( 8 );
		byte[] value = buf;
		// The high int goes first, each half in big-endian order: 0x0102030405060708L writes the
		// bytes 01 through 08.
		value[length++] = (byte)((int)(v >>> 32) >>> 24);
		value[length++] = (byte)((int)(v >>> 32) >>> 16);
		value[length++] = (byte)((int)(v >>> 32) >>> 8);
		value[length++] = (byte)(int)(v >>> 32);
		value[length++] = (byte)((int)v >>> 24);
		value[length++] = (byte)((int)v >>> 16);
		value[length++] = (byte)((int)v >>> 8);
		value[length++] = (byte)(int)v;
		this.length = length;
		return this;
	}

	/**
	 * Writes two bytes length information and the string string {@code s} using UTF-8 encoding.
	 *
	 * @param s the string
	 * @return this byte write
	 */
	public ByteArrayWriter writeUTF( String s ) {
		int strlen = s.length();
		// The limit is on the char count because the length header is two bytes, so at most 65535.
		if( strlen > 65535 )
			throw new IllegalArgumentException( "UTF8 string too large" );

		// write string
		int pos = length;
		// Reserves one byte per char, which is enough only while every char is in the range
		// 1..127.
		if( pos + 2 + strlen > buf.length )
			ensureCapacity( 2 + strlen );
		byte[] value = buf;
		value[pos++] = (byte)(strlen >>> 8);
		value[pos++] = (byte)strlen;

		for( int i = 0; i < strlen; i++ ) {
			char c = s.charAt( i );
			// Zero and non-ASCII chars need two or three bytes each, so the rest of the string is
			// handed to writeUTFPart.
			if( c < 1 || c > 127 ) {
				// Records the ASCII prefix already written, so writeUTFPart finds the header at
				// length - offset - 2.
				length = pos;
				return writeUTFPart( s, i, 0xffff );
			}
			value[pos++] = (byte)c;
		}

		length = pos;
		return this;
	}

	/**
	 * Writes a part of string {@code s} using UTF-8 encoding.
	 *
	 * @param s the string
	 * @param offset the start offset of the part
	 * @param maxLength the maximum allowed encoded length
	 * @return this byte write
	 */
	final ByteArrayWriter writeUTFPart( String s, int offset, int maxLength ) {
		// calculate utf8 length
		int strlen = s.length();
		// Starts at offset because each char before it took exactly one byte. Example: "aé" with
		// offset 1 gives 1 + 2 = 3.
		int utflen = offset;
		for( int i = offset; i < strlen; i++ ) {
			char c = s.charAt( i );
			if( c >= 0x0001 && c <= 0x007F )
				utflen += 1;
			else if( c <= 0x07FF )
				utflen += 2;
			else
				utflen += 3;
		}
		if( utflen > maxLength )
			throw new IllegalArgumentException( "UTF8 string too large" );

		// write length
		int len = length - offset - 2;
		if( len >= 0 ) {
			buf[len] = (byte)(utflen >>> 8);
			buf[len + 1] = (byte)utflen;
		}

		// Only the bytes not yet written need room: utflen minus the offset bytes already written.
		if( length + utflen - offset > buf.length )
			ensureCapacity( utflen - offset );

		// write string
		int pos = length;
		for( int i = offset; i < strlen; i++ ) {
			char c = s.charAt( i );
			if( c >= 0x0001 && c <= 0x007F )
				buf[pos++] = (byte)c;
			else if( c <= 0x07FF ) {
				// Two-byte form: 'é' (0xE9) becomes 0xC3 0xA9.
				buf[pos++] = (byte)(0xC0 | ((c >> 6) & 0x1F));
				buf[pos++] = (byte)(0x80 | (c & 0x3F));
			} else {
				// Each char, surrogates included, becomes three bytes on its own.
				buf[pos++] = (byte)(0xE0 | ((c >> 12) & 0x0F));
				buf[pos++] = (byte)(0x80 | ((c >> 6) & 0x3F));
				buf[pos++] = (byte)(0x80 | (c & 0x3F));
			}
		}

		length = pos;
		return this;
	}

	public ByteArrayWriter writeBytes( byte[] b, int off, int len ) {
		if( length + len > buf.length )
			ensureCapacity( len );

		// A null array reserves len bytes and advances length without writing them.
		if( b != null )
			System.arraycopy( b, off, buf, length, len );
		length += len;
		return this;
	}

	private void ensureCapacity( int minCapacity ) {
		byte[] old = buf;
		// Doubles the capacity, or grows exactly to the needed size if doubling is too small.
		// Example: 64 bytes with length 60 and 100 more needed gives 160.
		int newCapacity = 2 * old.length;
		int minimumRequiredCapacity = length + minCapacity;
		if( newCapacity <= minimumRequiredCapacity )
			newCapacity = minimumRequiredCapacity;
		buf = new byte[newCapacity];
		// Only the written bytes are carried over.
		System.arraycopy( old, 0, buf, 0, length );
	}
}
