/*
 * Allows the experimental API only if the caller's class file marks preview features. It reads the
 * first six bytes of that class file and checks the minor version.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Guards the experimental visitor API: only classes compiled with preview features (class file
 * minor version 0xFFFF) may use it.
 */
final class ApiVersionCheck
{
	private ApiVersionCheck() {
	}

	static void check( Object caller ) {
		Class<?> clazz = caller.getClass();
		// The class's binary name turned into a resource path, e.g. a.b.C becomes a/b/C.class.
		String resource = clazz.getName().replace( '.', '/' ) + ".class";
		ClassLoader loader = clazz.getClassLoader();
		// Classes of the bootstrap loader have no loader, so the system loader looks up their
		// class file instead.
		try( InputStream in = (loader != null) ? loader.getResourceAsStream( resource ) : ClassLoader.getSystemResourceAsStream( resource ) ) {
			byte[] header = (in != null) ? in.readNBytes( 6 ) : new byte[0];
			// Bytes 4 and 5 follow the 4-byte magic number and form the minor version.
			if( header.length == 6 && header[4] == (byte) 0xff && header[5] == (byte) 0xff )
				return;
		} catch( IOException ex ) {
			// refused below
		}
		// Also reached when the class file cannot be found, is shorter than six bytes or fails to
		// read.
		throw new IllegalStateException( "The experimental API can only be used by classes compiled with --enable-preview" );
	}
}
