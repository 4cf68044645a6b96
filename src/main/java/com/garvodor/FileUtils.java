/*
 * Static helpers that read a stream into bytes or a string, write a string to a file, copy one
 * stream into another and find a file's line separator; every method that takes a stream closes
 * it.
 */
package com.garvodor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * File and stream utility functions.
 */
public class FileUtils
{
	public static byte[] readResource( InputStream in ) throws IOException
	{
		try( in ) {
			// available() is only an estimate and may be 0; then the first read asks for 0 bytes,
			// returns 0, and the one-byte probe below decides whether to grow.
			byte[] buf = new byte[in.available()];
			int off = 0;
			while( true ) {
				// read from input stream
				int len = in.read( buf, off, buf.length - off );
				if( len < 0 )
					break;

				// does input stream contain more data?
				off += len;
				if( off == buf.length ) {
					// input stream may contain more data --> check it
					int ch = in.read();
					if( ch < 0 )
						break; // no more data

					// copy input to new buffer and append character
					byte[] newBuf = new byte[off + 1000];
					System.arraycopy( buf, 0, newBuf, 0, off );
					buf = newBuf;
					buf[off++] = (byte) ch;
				}
			}

			// truncate buffer if necessary
			if( off == buf.length )
				return buf;
			else {
				byte[] newBuf = new byte[off];
				System.arraycopy( buf, 0, newBuf, 0, off );
				return newBuf;
			}
		}
	}

	public static String readFile(File file, String encoding)
		throws FileNotFoundException
	{
		return readString( new FileInputStream( file ), file.length(), encoding );
	}

	public static String readString( InputStream in, long length, String encoding ) {
		try( in; Reader r = new InputStreamReader( in, encoding ) ) {
			// length only presizes the builder and is cast to int.
			StringBuilder sb = new StringBuilder( (int) length );

			char[] buffer = new char[8192];
			int count;
			while( (count = r.read( buffer )) > 0 )
				sb.append( buffer, 0, count );

			return sb.toString();
		} catch( IOException ex ) {
			// rethrow the original exception without declaring it
			throw sneakyThrow( ex );
		}
	}

	public static void writeFile(String str, File file, String encoding)
		throws IOException
	{
		try( FileOutputStream out = new FileOutputStream(file);
			 Writer w = new OutputStreamWriter( out, encoding ) )
		{
			w.write( str );
		}
	}

	public static void copyStream( InputStream in, OutputStream out ) throws IOException {
		byte[] buffer = new byte[8192];
		try( in; out ) {
			int count;
			while( (count = in.read( buffer )) > 0 )
				out.write( buffer, 0, count );
			out.flush();
		}
	}

	public static String detectLineSeparator(File file, String def) {
		try( FileInputStream fis = new FileInputStream(file);
			 InputStream in = new BufferedInputStream(fis) )
		{
			int ch;
			while((ch = in.read()) >= 0) {
				// The first line ending wins: "a\nb\r\n" gives "\n"; a carriage return without a
				// following line feed is skipped together with the next byte.
				if( ch == '\n')
					return "\n";
				if( ch == '\r' && in.read() == '\n')
					return "\r\n";
			}
			return def;
		} catch(IOException ex) {
			return def;
		}
	}

	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable ex ) throws T {
		throw (T) ex;
	}
}
