/*
 * Wraps a byte stream in a UTF-8 writer and writes the XML declaration when constructed. Callers
 * then write raw markup with print and println, and escaped attribute values with attribute. Text
 * stays in the writer until flush, which does not close the stream.
 */
package com.garvodor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes XML text in UTF-8: the caller prints the markup, attribute values are escaped here.
 */
class XmlWriter
{
	private final Writer out;

	XmlWriter( OutputStream out ) throws IOException {
		this.out = new OutputStreamWriter( out, StandardCharsets.UTF_8 );
		this.out.write( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
	}

	void print( String s ) throws IOException {
		out.write( s );
	}

	void println( String s ) throws IOException {
		out.write( s );
		out.write( '\n' );
	}

	/**
	 * Writes ' name="value"'; a null value writes nothing.
	 */
	void attribute( String name, String value ) throws IOException {
		if( value == null )
			return;

		out.write( ' ' );
		out.write( name );
		out.write( "=\"" );
		for( int i = 0; i < value.length(); i++ ) {
			char ch = value.charAt( i );
			switch( ch ) {
				case '&':	out.write( "&amp;" ); break;
				case '<':	out.write( "&lt;" ); break;
				case '>':	out.write( "&gt;" ); break;
				case '"':	out.write( "&quot;" ); break;
				// A newline becomes a character reference so that it survives attribute-value
				// normalization, which would otherwise turn a literal newline into a space.
				case '\n':	out.write( "&#10;" ); break;
				default:	out.write( ch ); break;
			}
		}
		out.write( '"' );
	}

	void flush() throws IOException {
		out.flush();
	}
}
