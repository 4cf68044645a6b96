package com.garvodor;

import com.garvodor.annotations.DesignCreate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

/**
 * Creates instances of components.
 * <p>
 * Contains hooks to create special instances in subclasses.
 */
public class DesignInstantiator {

	private final ClassLoader loader;
	/**
	 * Keyed by class identity. It also stores null, so a class without a factory method is scanned
	 * only once.
	 */
	private IdentityHashMap<Class<?>, Method> methodCache;

	public static DesignInstantiator create(ClassContext applicationContext, ClassLoader loader) {
		// A context-provided subclass is preferred. If the context yields none, the base class is
		// used.
		DesignInstantiator inst = applicationContext.newInstance(DesignInstantiator.class, loader);
		return (inst != null) ? inst : new DesignInstantiator(loader);
	}

	protected DesignInstantiator(ClassLoader loader) {
		this.loader = loader;
	}

	/**
	 * Lets the undeclared Exception thrown from finally and the rethrown exception below pass
	 * unchecked.
	 */
	@SneakyThrows
	public Object newInstance(Class<?> cl)
		throws UnsupportedEncodingException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		// get factory method
		Method factoryMethod = findDesignCreateMethod(cl);
		// The factory method is static, so it is invoked without a receiver.
		if( factoryMethod != null )
			return factoryMethod.invoke( null );

		// create instance
		if( Modifier.isAbstract(cl.getModifiers()) ) {
			// create instance for some known abstract component classes
			Object fallbackComp = findFallbackInstance(cl);
			if (fallbackComp != null)
				return fallbackComp;

			// use java.util implementations for List, Map and Set interfaces
			if( cl == List.class )
				return new ArrayList<Object>();
			else if( cl == Map.class )
				return new HashMap<Object, Object>();
			else if( cl == Set.class )
				return new HashSet<Object>();

			// if no other class found, try real class
			if( loader instanceof RootClassLoader )
				cl = ((RootClassLoader)loader).defineProxyClass(cl);
			else
				throw new InstantiationException( cl.getName() );
		}

		// capture System.err while instantiating components and
		// throw exception if a UI delegate problem has been printed
		System.err.flush();
		// Flushing first keeps earlier output out of the capture. Restoring happens in finally.
		PrintStream oldSystemErr = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr( new PrintStream(err, true, "UTF-8") );
		Exception instantiationException;
		try {
			try {
				return cl.newInstance();
			} catch( IllegalAccessException e ) {
				// if default constructor is not public, try again with accessible default constructor
				Constructor<?> constructor = cl.getDeclaredConstructor();
				constructor.setAccessible(true);
				return constructor.newInstance();
			} catch( Exception e ) {
				instantiationException = e;
			}
		} finally {
			System.err.flush();
			System.setErr(oldSystemErr);
			// Captured output is echoed to the real stderr. A UI delegate failure throws from
			// finally and replaces any returned instance.
			if( err.size() > 0 ) {
				String errMsg = err.toString("UTF-8");
				System.err.println(errMsg);

				// if problem in UIManager - force a failure
				if( errMsg.contains("UIDefaults.getUI() failed") )
					throw new Exception(errMsg);
			}
		}

		// try a fallback instance
		Object fallbackComp = findFallbackInstanceChecked(cl);
		if( fallbackComp != null)
			return fallbackComp;

		// The original failure is rethrown only when no fallback exists.
		throw instantiationException;
	}

	protected Object findFallbackInstance(Class<?> cls) {
		// does nothing here but can be overwritten in subclasses to provide fallback instances
		return null;
	}

	protected Object findFallbackInstanceChecked(Class<?> cls)
		throws IllegalAccessException, InstantiationException, InvocationTargetException
	{
		// does nothing here but can be overwritten in subclasses to provide fallback instances
		return null;
	}

	/**
	 * Finds a static factory method without parameters in the given class
	 * that is annotated with @DesignCreate.
	 */
	private Method findDesignCreateMethod(Class<?> cls) {
		// hooks to skip
		if( skipDesignCreate(cls) )
			return null;

		// get from cache
		if( methodCache == null )
			methodCache = new IdentityHashMap<Class<?>, Method>();
		// containsKey distinguishes a cached null from an uncached class.
		if( methodCache.containsKey(cls) )
			return methodCache.get(cls);

		Method factoryMethod = null;
		for( Method method : cls.getDeclaredMethods() ) {
			// check method modifier/parameters/return type
			if( !Modifier.isStatic(method.getModifiers()) ||
				method.getParameterTypes().length != 0 ||
				method.getReturnType().isPrimitive() )
				continue;

			// check for @DesignCreate annotation
			if( method.isAnnotationPresent(DesignCreate.class) ) {
				factoryMethod = method;
				// Made accessible so that private factory methods can be invoked.
				factoryMethod.setAccessible(true);
				break;
			}
		}

		// put into cache
		methodCache.put(cls, factoryMethod);
		return factoryMethod;
	}

	protected boolean skipDesignCreate(Class<?> cls) {
		// a hook to skip classes that define a factory method annotated with @DesignCreate
		return false;
	}
}
