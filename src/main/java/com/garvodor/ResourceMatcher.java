/*
 * Item reader that keeps every resource file path except classes, Java sources and META-INF
 * entries, storing each as a FilePath.
 */
package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;

/**
 * Reads the {@link FilePath}s of the resource files (all but classes and Java sources) of a
 * {@link ResourcePaths}.
 */
class ResourceMatcher
	extends ItemReader
{
	ResourceMatcher( ResourcePaths paths ) {
		super( (String[]) null );
	}

	@Override
	boolean isExcluded( String path ) {
		// E.g. "META-INF/x.txt" and "a/B.class" are excluded, while "img/logo.png" is kept.
		return path.endsWith( ".class" ) || path.endsWith( ".java" ) || path.startsWith( "META-INF/" );
	}

	@Override
	BinaryEncodable read( String path, Path file ) {
		return new FilePath( path );
	}

	@Override
	BinaryEncodable readItem( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		// Items are read back from a serialized stream through the stream constructor of FilePath.
		return new FilePath( in );
	}
}
