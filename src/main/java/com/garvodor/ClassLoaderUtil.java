/*
 * Keeps one loader per project in a map with weak keys, checks it on every request and rebuilds it
 * when it is stale. The shared application loader is the parent of all of them. Weak keys let an
 * entry vanish once nothing else references its project.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.WeakHashMap;

/**
 * Class loaders of the form projects: each loads the classes of its project's class path.
 */
class ClassLoaderUtil
{
	private static final WeakHashMap<FormProject, RootClassLoader> loaders = new WeakHashMap<>();

	/**
	 * Returns the class loader of the given project (null means the current project of the
	 * designer). A new loader replaces the old one when the class path or a class path file
	 * has changed.
	 */
	static synchronized ClassLoader getClassLoader( FormProject project ) {
		// A null project falls back to the designer's current one; with no designer or no current
		// project, the shared parent loader is returned.
		if( project == null && DesignerRegistry.getDesigner() != null )
			project = DesignerRegistry.getDesigner().getProjectContext( null );
		if( project == null )
			return getParentClassLoader();

		String[] classPath = project.getClassPath( true );
		RootClassLoader loader = loaders.get( project );
		// Rebuilt when no loader exists, when the loader reports a change, or when the class path
		// differs element by element; the new loader replaces the old one in the map.
		if( loader == null || loader.isModified() || !Arrays.equals( loader.getClassPath(), classPath ) ) {
			loader = new RootClassLoader( classPath, null, null, getParentClassLoader() );
			loaders.put( project, loader );
		}
		return loader;
	}

	static synchronized void removeClassLoader( FormProject project ) {
		loaders.remove( project );
	}

	/**
	 * Parent of the project and plug-in class loaders.
	 */
	static ClassLoader getParentClassLoader() {
		return ClassLoadPolicy.getAppClassLoader();
	}

	/**
	 * Loads the class with the given loader; null if it can't be loaded.
	 */
	static Class<?> loadClass( ClassLoader loader, String className ) {
		try {
			// Passing false means the class is not initialized, so its static initializers do not
			// run; LinkageError covers classes that are found but fail to link.
			return Class.forName( className, false, loader );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return null;
		}
	}

	/**
	 * Whether the class loader is one of the designer's project or plug-in loaders.
	 */
	static boolean isCustomLoader( ClassLoader loader ) {
		return loader instanceof RootClassLoader || loader instanceof PluginClassLoader;
	}
}
