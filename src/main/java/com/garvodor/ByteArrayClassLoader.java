/*
 * A class loader with no lookup of its own. The default findClass finds nothing, so every class
 * comes from the given parent.
 */
package com.garvodor;

/**
 * Class loader of a form copy (e.g. a refactoring preview); it delegates to the loader of the
 * original form, so that the copy gets its own loader but the same classes.
 */
class ByteArrayClassLoader
	extends ClassLoader
{
	ByteArrayClassLoader( ClassLoader parent ) {
		super( parent );
	}
}
