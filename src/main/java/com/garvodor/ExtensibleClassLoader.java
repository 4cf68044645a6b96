/*
 * Adds no loading behavior beyond delegating to the given parent.
 */
package com.garvodor;

class ExtensibleClassLoader
	extends ClassLoader
{
	ExtensibleClassLoader( ClassLoader parent ) {
		super( parent );
	}
}
