package com.garvodor;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * URL class loader with a parent loader.
 */
class DesignerClassLoader
	extends URLClassLoader
{
	/**
	 * Standard parent-first delegation: classes the parent finds are never loaded from these URLs.
	 */
	DesignerClassLoader( URL[] urls, ClassLoader parent )
	{
		super( urls, parent );
	}
}
