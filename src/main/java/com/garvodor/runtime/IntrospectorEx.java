/*
 * Wraps java.beans introspection results in BeanInfoEx and keeps them in a class-keyed cache that
 * all callers share. flushCaches empties that cache together with the JDK cache and an optional
 * hook.
 */
package com.garvodor.runtime;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Introspects bean classes into BeanInfoEx objects and caches them, softly unless
 * {@link #useHardRefCache} was called.
 */
public class IntrospectorEx
{
	/**
	 * Told when the caches are flushed, so that caches outside this class are flushed too.
	 */
	public interface Hook
	{
		void flushCaches();
	}

	/**
	 * Weak keys let an entry go once its class is unreachable. A value is either a SoftReference
	 * or the BeanInfoEx itself, depending on hardRefs at the time it was stored.
	 */
	private static final Map<Class<?>, Object> cache = Collections.synchronizedMap( new WeakHashMap<>() );
	private static boolean hardRefs;
	private static Hook hook;

	public static BeanInfoEx getBeanInfoEx( Class<?> beanClass )
		throws IntrospectionException
	{
		Object cached = cache.get( beanClass );
		BeanInfoEx beanInfo = (cached instanceof SoftReference)
			? ((SoftReference<BeanInfoEx>) cached).get()
			: (BeanInfoEx) cached;
		// A cleared soft reference also yields null, so the class is introspected again and stored
		// anew.
		if( beanInfo == null ) {
			beanInfo = new BeanInfoEx( Introspector.getBeanInfo( beanClass ) );
			cache.put( beanClass, hardRefs ? beanInfo : new SoftReference<>( beanInfo ) );
		}
		return beanInfo;
	}

	public static void setHook( Hook hook ) {
		IntrospectorEx.hook = hook;
	}

	/**
	 * Keeps bean infos introspected from now on until the caches are flushed.
	 */
	public static void useHardRefCache() {
		hardRefs = true;
	}

	/**
	 * Flushes this cache, the one of java.beans.Introspector and that of the hook.
	 */
	public static void flushCaches() {
		cache.clear();
		Introspector.flushCaches();
		if( hook != null )
			hook.flushCaches();
	}
}
