/*
 * Item reader for ".jfd" files. A form file is loaded into a form model with the project's class
 * loader and reduced to a FormPathVisitor of its names. Stored items are read back from an object
 * stream instead.
 */
package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;

/**
 * Reads the {@link FormPathVisitor}s of the form files of a {@link FormInfoCache}.
 */
class FormPathMatcher
	extends ItemReader
{
	private final FormInfoCache cache;

	FormPathMatcher( FormInfoCache cache ) {
		super( ".jfd" );
		this.cache = cache;
	}

	@Override
	BinaryEncodable read( String path, Path file ) throws IOException {
		ClassLoader loader = ClassLoaderUtil.getClassLoader( cache.getProject() );
		return new FormPathVisitor( path, FormFileLoader.loadFile( file.toFile(), loader ) );
	}

	@Override
	BinaryEncodable readItem( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		return new FormPathVisitor( in );
	}
}
