/*
 * Keeps one static resolver, replaced on each setResolver call; the default resolveFile joins the
 * name to the base directory without touching the file system.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;

/**
 * Resolves the files that the designer creates; the registered resolver (set while a designer is
 * registered) may create them through the host.
 */
abstract class ActionRegistry
{
	private static ActionRegistry resolver;

	static void setResolver( ActionRegistry newResolver ) {
		resolver = newResolver;
	}

	/**
	 * The file with the given name in the base directory.
	 */
	public File resolveFile( File baseDir, String name ) throws IOException {
		return new File( baseDir, name );
	}
}
