/*
 * Answers bean info queries by resolving names to classes through the held loader and then
 * introspecting the class. A failure to load or to introspect becomes null.
 */
package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;

import java.beans.IntrospectionException;

/**
 * Bean info provider that loads classes with a class loader, e.g. the loader of a form model.
 */
class ClassLoaderBeanInfoProvider
	implements BeanInfoProvider
{
	private final ClassLoader classLoader;

	/**
	 * Without a class loader, the designer's own loader is used.
	 */
	ClassLoaderBeanInfoProvider( ClassLoader classLoader ) {
		this.classLoader = (classLoader != null) ? classLoader : ClassLoaderBeanInfoProvider.class.getClassLoader();
	}

	@Override
	public BeanInfoEx getBeanInfo( Class<?> beanClass ) {
		try {
			// Works on the given class directly; the held loader plays no part here.
			return IntrospectorEx.getBeanInfoEx( beanClass );
		} catch( IntrospectionException ex ) {
			return null;
		}
	}

	@Override
	public BeanInfoEx getBeanInfoByName( String className ) {
		Class<?> beanClass = loadClass2( className );
		return (beanClass != null) ? getBeanInfo( beanClass ) : null;
	}

	@Override
	public Class<?> loadClass2( String className ) {
		return ClassLoaderUtil.loadClass( classLoader, className );
	}

	@Override
	public boolean isBeanClass( String className ) {
		// Any class that loads counts, whatever its shape.
		return loadClass2( className ) != null;
	}
}
