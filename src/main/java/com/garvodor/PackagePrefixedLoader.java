/*
 * Class path root that only answers names under a package prefix and strips the prefix before the
 * lookup.
 */
package com.garvodor;

import java.io.File;

/**
 * Class path root whose resources appear below a package prefix: with prefix "com.x",
 * "com/x/a.png" is read as "a.png" of the root.
 */
class PackagePrefixedLoader
	extends ClassPathRoot
{
	private final String prefix;

	PackagePrefixedLoader( File file, String prefix ) {
		super( file );
		String path = prefix.replace( '.', '/' );
		// "com.x" and "com/x/" both become "com/x/", while an empty prefix stays empty and matches
		// every name.
		this.prefix = path.isEmpty() || path.endsWith( "/" ) ? path : path + '/';
	}

	@Override
	AbstractResource findEntry( String name ) {
		return name.startsWith( prefix )
			? super.findEntry( name.substring( prefix.length() ) )
			: null;
	}
}
