/*
 * Base class for registries that map a key class to an object or to a class. Each default method
 * is built on the other.
 */
package com.garvodor.runtime;

import java.lang.reflect.Constructor;

/**
 * Finds the object or class registered for a key class; subclasses override one of the two.
 */
public abstract class Lookup<T, K>
{
	/**
	 * Returns the class registered for the given key class, or null. By default the class of
	 * what {@link #lookup} returns.
	 */
	public Class<? extends T> lookupClass( Class<? extends K> key ) {
		T obj = lookup( key );
		return (obj != null) ? (Class<? extends T>) obj.getClass() : null;
	}

	/**
	 * Returns the object registered for the given key class, or null. By default a new instance
	 * of the class that {@link #lookupClass} returns.
	 */
	public T lookup( Class<? extends K> key ) {
		Class<? extends T> cls = lookupClass( key );
		if( cls == null )
			return null;
		try {
			// Uses the no-argument constructor, made accessible so that private ones work. Any
			// reflective failure becomes an IllegalStateException that names the class.
			Constructor<? extends T> constructor = cls.getDeclaredConstructor();
			constructor.setAccessible( true );
			return constructor.newInstance();
		} catch( ReflectiveOperationException ex ) {
			throw new IllegalStateException( cls.getName(), ex );
		}
	}
}
