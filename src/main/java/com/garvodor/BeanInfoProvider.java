package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;

/**
 * Contract for looking up bean metadata and loading classes.
 */
public interface BeanInfoProvider {
	/**
	 * Returns bean info for the given class.
	 *
	 * @param beanClass the bean class
	 * @return extended bean info
	 */
	BeanInfoEx getBeanInfo( Class<?> beanClass );

	/**
	 * Returns bean info resolved by class name.
	 *
	 * @param pClassName fully-qualified class name
	 * @return extended bean info
	 */
	BeanInfoEx getBeanInfoByName( String pClassName );

	/**
	 * Loads a class by name.
	 *
	 * @param pName fully-qualified class name
	 * @return the loaded class
	 */
	Class<?> loadClass2( String pName );

	/**
	 * Checks whether a class name refers to a bean class.
	 *
	 * @param name fully-qualified class name
	 * @return {@code true} if it is a bean class
	 */
	boolean isBeanClass( String name );
}
