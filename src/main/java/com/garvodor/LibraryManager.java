/*
 * Decides whether a class name may be used in a project. The user is asked only when the class is
 * neither a platform class nor found as a .class resource of the project's root class loader.
 */
package com.garvodor;

import java.awt.Component;

/**
 * Checks that the library of a class (e.g. a layout manager) is in the class path of a project.
 */
class LibraryManager
{
	/**
	 * Whether the class may be used in the project: true if it belongs to the JDK or to the
	 * class path of the project, or if there is no project; otherwise the user is asked.
	 */
	static boolean confirmLibrary( String className, FormProject project, Component parent ) {
		if( className == null || project == null || !project.isLoaded() )
			return true;

		ClassLoader loader = ClassLoaderUtil.getClassLoader( project );
		// Platform classes pass first. A loader that is not a RootClassLoader cannot be searched,
		// so the class is accepted. Otherwise, for example, "a.b.C" is looked up as "a/b/C.class".
		if( ClassLoaderUtil.loadClass( ClassLoader.getPlatformClassLoader(), className ) != null ||
			!(loader instanceof RootClassLoader) ||
			((RootClassLoader) loader).hasResource( className.replace( '.', '/' ) + ".class" ) )
			return true;

		return MessageDialog.showQuestion( parent, project.getName(),
			"The class path of the project does not contain the library of \"{0}\".\n"
			+ "Add it to the class path in the project properties.\n\nUse the class anyway?", className );
	}
}
