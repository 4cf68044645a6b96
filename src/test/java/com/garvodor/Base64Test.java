/*
 * Checks Base64 encoding against known values for inputs of three, one and two bytes, which shows
 * the '=' padding, and then checks round trips of byte values.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Base64 as the key-value file reader decodes its "name:: value" fields.
 */
class Base64Test
{
	@Test
	void encodesWithPaddingAndDecodesBack() {
		assertEquals( "TWFu", ascii( Base64.encode( ascii( "Man" ) ) ) );
		assertEquals( "TQ==", ascii( Base64.encode( ascii( "M" ) ) ) );
		assertEquals( "TWE=", ascii( Base64.encode( ascii( "Ma" ) ) ) );

		byte[] data = new byte[256];
		for( int i = 0; i < data.length; i++ )
			data[i] = (byte) i;
		// Lengths 1 to 6 cover each remainder of division by three twice, so every padding case is
		// decoded back.
		for( int len = 1; len <= 6; len++ ) {
			byte[] part = java.util.Arrays.copyOf( data, len );
			assertArrayEquals( part, Base64.decode( Base64.encode( part ) ) );
		}
		// decodeString is expected to ignore the trailing blank and newline.
		assertArrayEquals( data, Base64.decodeString( ascii( Base64.encode( data ) ) + " \n" ) );
	}

	private static byte[] ascii( String s ) {
		return s.getBytes( StandardCharsets.US_ASCII );
	}

	private static String ascii( byte[] b ) {
		return new String( b, StandardCharsets.US_ASCII );
	}
}
