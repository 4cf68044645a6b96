/*
 * Points at a type path inside a byte array and copies it out unchanged.
 */
package com.garvodor;

/**
 * The path from a type to the part of it that a type annotation targets, in class file form: a
 * step count followed by two bytes per step.
 */
public final class ParseContext
{
	private final byte[] bytes;
	private final int offset;

	ParseContext( byte[] bytes, int offset ) {
		this.bytes = bytes;
		this.offset = offset;
	}

	void put( ByteArrayWriter out ) {
		// The first byte counts the steps, so a count of 2 copies 1 + 2 * 2 = 5 bytes, starting at
		// offset.
		out.writeBytes( bytes, offset, 1 + 2 * bytes[offset] );
	}
}
