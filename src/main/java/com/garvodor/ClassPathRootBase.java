/*
 * Abstract backend for a class path root. Subclasses look up entries by path and report whether
 * they are stale. The list of further files defaults to none.
 */
package com.garvodor;

import java.io.File;

/**
 * Backend of a class path root: a directory ({@link FileResourceLoader}) or a JAR
 * ({@link JarClassPathRoot}).
 */
abstract class ClassPathRootBase
{
	/**
	 * Returns the entry with the given '/' separated path, or null if the root has none.
	 */
	abstract AbstractResource findResource( String path );

	/**
	 * Whether the root changed since its entries were read.
	 */
	abstract boolean isModified();

	/**
	 * Further class path files that this root refers to; null if none.
	 */
	File[] getDependencies() {
		// Roots that refer to no further files keep this null result.
		return null;
	}
}
