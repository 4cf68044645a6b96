/*
 * Holds static rules shared by all projects: a lazily created root loader that is the parent of
 * every project loader, a name test for classes that must come from it, and a fixed listener set
 * told about requested classes.
 */
package com.garvodor;

/**
 * Rules for loading project classes: the application class loader (parent of all project class
 * loaders, to which libraries can be added at run time), the classes that are taken from it
 * only, and the class path listeners that are told about the classes that a loader loads.
 */
class ClassLoadPolicy
{
	private static final ClassPathListener[] listeners = { new JideExtensionInstaller() };
	private static RootClassLoader appClassLoader;

	static synchronized ClassLoader getAppClassLoader() {
		// Created on first request under the class lock, with an empty class path and this class's
		// own loader as parent.
		if( appClassLoader == null )
			appClassLoader = new RootClassLoader( new String[0], null, null, ClassLoadPolicy.class.getClassLoader() );
		return appClassLoader;
	}

	/**
	 * Adds the given folder or JAR to the class path of the application class loader.
	 */
	static void addClassPath( String path ) {
		((RootClassLoader) getAppClassLoader()).setExtraPath( path );
	}

	/**
	 * JIDE classes come only from the roots of the application class loader (see
	 * {@link #addClassPath}), so all projects share the classes that were installed there.
	 */
	static boolean usesRootLoader( String className ) {
		// A plain prefix test, so any class whose name has this prefix qualifies, including those
		// in subpackages.
		return className.startsWith( "com.jidesoft." );
	}

	/**
	 * Tells the listeners that accept the class that the loader is asked for it.
	 */
	static void check( ClassLoader loader, String className ) {
		for( ClassPathListener l : listeners ) {
			// Every accepting listener is called, not just the first.
			if( l.acceptsResource( className ) )
				l.onResourceFound( loader, className );
		}
	}

	/**
	 * A project was closed: its class loader is dropped.
	 */
	static void handleEvent( FormProject project ) {
		// Removes the map entry, so a later request for this project builds a new loader.
		ClassLoaderUtil.removeClassLoader( project );
	}
}
