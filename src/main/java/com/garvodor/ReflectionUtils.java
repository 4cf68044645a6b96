/*
 * Static reflection helpers that resolve classes through the loader of this class, cache
 * constructor and method lookups, and turn reflective failures into a null result, logging some of
 * them. Constructors and methods share one HashMap keyed by MethodSignature; constructors use an
 * empty name. Both lookup methods are synchronized, so cache access is serialized. A failed lookup
 * is cached as MISSING_MARKER, so it is not retried.
 */
package com.garvodor;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reflection utilities.
 */
public class ReflectionUtils {

	public final static Logger LOGGER = Logger.getLogger( "com.garvodor" );

	/**
	 * Get type argument for {@code wantedType} of a {@code type}.
	 *
	 * @param type the class to find the type argument
	 * @param wantedType the generic class we are looking for
	 * @return type argument or null if wantedType is not used
	 */
	public static Class<?> getTypeArgument( Class<?> type, Class<?> wantedType ) {
		// Only the direct superclass is checked at each level. For class A extends
		// ArrayList<String> with wantedType ArrayList, the result is String. A plain superclass is
		// climbed recursively. A parameterized superclass of a different raw type, or no
		// superclass at all (Object or an interface), gives null.
		Type genericSuperclass = type.getGenericSuperclass();
		if( genericSuperclass instanceof ParameterizedType &&
			((ParameterizedType)genericSuperclass).getRawType() == wantedType )
		{
			Type[] actualTypeArguments = ((ParameterizedType)genericSuperclass).getActualTypeArguments();

			// one type argument supported only
			if( actualTypeArguments.length != 1 )
				return null;

			// supported type parameter type: Class only
			Type typeArg = actualTypeArguments[0];
			// An argument such as List<String> or a type variable T is not a Class, so it gives
			// null.
			return typeArg instanceof Class ? (Class<?>) typeArg : null;
		} else if( genericSuperclass instanceof Class ) {
			return getTypeArgument( (Class<?>) genericSuperclass, wantedType );
		} else {
			return null;
		}
	}

	/**
	 * Get type parameters as displayable string (e.g. {@code <T, E extends Exception>} ).
	 *
	 * @param typeParameters type variables (generic types)
	 * @return type parameters as string
	 */
	public static String typeParamsToString( TypeVariable<?>[] typeParameters ) {
		StringBuilder buf = new StringBuilder();
		buf.append( '<' );

		// For <T, E extends Exception> the result is "<T, E extends java.lang.Exception>", because
		// getName gives the fully qualified name; an empty array gives "<>".
		for( int pc = 0; pc < typeParameters.length; pc++ ) {
			if( pc > 0 )
				buf.append(", "); //NON-NLS

			TypeVariable<?> typeParam = typeParameters[pc];
			buf.append( typeParam.getName() );

			Type[] bounds = typeParam.getBounds();
			// A lone Object bound is the implicit one and is left out.
			if( bounds == null || bounds.length <= 0 ||
			    (bounds.length == 1 && bounds[0] == Object.class) )
				continue;

			buf.append( " extends " ); //NON-NLS
			for( int bc = 0; bc < bounds.length; bc++ ) {
				if( bc > 0 )
					buf.append(" & "); //NON-NLS
				buf.append( ((Class<?>)bounds[bc]).getName() );
			}
		}

		buf.append( '>' );
		return buf.toString();
	}

	//---- class and field references ------------------------------------------

	public static ClassLoader getClassLoader() {
		return ReflectionUtils.class.getClassLoader();
	}

	/**
	 * Class.forName( className, true, getClassLoader() );
	 */
	public static Class<?> forName( String className )
		throws ClassNotFoundException
	{
		// Unlike loadClass below, forName with true also runs the class's static initialization.
		return Class.forName( className, true, getClassLoader() );
	}

	/**
	 * getClassLoader().loadClass( className );
	 * @throws ClassNotFoundException if not found
	 */
	public static Class<?> loadClass( String className ) throws ClassNotFoundException {
		return getClassLoader().loadClass( className );
	}

	/**
	 * getClassLoader().loadClass( className );
	 * @return null if not found
	 */
	public static Class<?> loadClassOrNull( String className ) {
		try {
			return loadClass( className );
		} catch( ClassNotFoundException e ) {
			return null;
		}
	}

	//---- constructor cache ---------------------------------------------------

	private static final HashMap<MethodSignature, Object> CACHE = new HashMap<>();
	/**
	 * HashMap.get returns null for an absent key, so misses are stored as this marker instead, to
	 * tell "not looked up yet" from "looked up and not found".
	 */
	private static final Object MISSING_MARKER = new Object();

	public static Constructor<?> getConstructorByName( String className, Class<?>... paramCls ) {
		Class<?> cls = loadClassOrNull( className );
		return (cls != null) ? getCachedConstructor( cls, paramCls ) : null;
	}

	public static synchronized Constructor<?> getCachedConstructor(
		Class<?> cls, Class<?>... paramCls )
	{
		// use cached constructor if available
		MethodSignature signature = new MethodSignature( cls, "", paramCls ); //NON-NLS
		Object constructor = CACHE.get( signature );
		if( constructor != null )
			return (constructor != MISSING_MARKER) ? (Constructor<?>) constructor : null;

		// get constructor and store in cache
		try {
			// getConstructor finds only public constructors whose parameter types match paramCls
			// exactly.
			constructor = cls.getConstructor( paramCls );
			CACHE.put( signature, constructor );
		} catch( SecurityException e ) {
			CACHE.put( signature, MISSING_MARKER );
			logException( e );
			constructor = null;
		} catch( NoSuchMethodException e ) {
			CACHE.put( signature, MISSING_MARKER );
			constructor = null;
		}
		// Returns null both for a cached miss and for a fresh miss; only a SecurityException is
		// logged.
		return (Constructor<?>)constructor;
	}

	/**
	 * A failure inside the constructor arrives as InvocationTargetException and is logged like the
	 * rest; the caller sees only null.
	 */
	public static Object newInstanceWithArgs( Constructor<?> constructor, Object... args ) {
		try {
			return constructor.newInstance( args );
		} catch( InstantiationException | IllegalArgumentException | InvocationTargetException | IllegalAccessException e ) {
			logException( e );
			return null;
		}
	}

	public static <T> T newInstanceOf( Class<T> type ) {
		try {
			return type.newInstance();
		} catch( InstantiationException | IllegalAccessException e ) {
			logException( e );
			return null;
		}
	}

	//---- method cache --------------------------------------------------------

	public static Method getMethodOf( Object instance, String methodName, Class<?>... paramCls ) {
		// Looks up by the runtime class of instance, so public methods of a subclass are found
		// too.
		return getCachedMethod( instance.getClass(), methodName, paramCls );
	}

	public static Method getMethodByName( String className, String methodName, Class<?>... paramCls ) {
		Class<?> cls = loadClassOrNull( className );
		return (cls != null) ? getCachedMethod( cls, methodName, paramCls ) : null;
	}

	public static synchronized Method getCachedMethod( Class<?> cls, String methodName, Class<?>... paramCls ) {
		// use cached method if available
		MethodSignature signature = new MethodSignature( cls, methodName, paramCls );
		Object method = CACHE.get( signature );
		if( method != null )
			return (method != MISSING_MARKER) ? (Method) method : null;

		// get method and store in cache
		try {
			// getMethod also finds inherited public methods, so a method declared in a superclass
			// is cached under the subclass key.
			method = cls.getMethod( methodName, paramCls );
			CACHE.put( signature, method );
		} catch( SecurityException e ) {
			CACHE.put( signature, MISSING_MARKER );
			logException( e );
			method = null;
		} catch( NoSuchMethodException e ) {
			CACHE.put( signature, MISSING_MARKER );
			method = null;
		}
		return (Method)method;
	}

	/**
	 * A null result can mean a void method, a method that returned null, or a logged failure.
	 */
	public static Object invokeMethod( Method method, Object obj, Object... args ) {
		try {
			return method.invoke( obj, args );
		} catch( IllegalArgumentException | InvocationTargetException | IllegalAccessException e ) {
			logException( e );
			return null;
		}
	}

	public static Object getStaticFieldValueByName( String className, String fieldName ) {
		Class<?> cls = loadClassOrNull( className );
		return (cls != null) ? getStaticFieldValue( cls, fieldName ) : null;
	}

	/**
	 * Only public fields are found; get(null) reads the static value.
	 */
	public static Object getStaticFieldValue( Class<?> cls, String fieldName ) {
		try {
			Field field = cls.getField( fieldName );
			return field.get( null );
		} catch( SecurityException e ) {
			logException( e );
			return null;
		} catch( NoSuchFieldException | IllegalAccessException | IllegalArgumentException e ) {
			return null;
		}
	}

	public static Object getFieldValue( Object obj, String fieldName ) {
		try {
			Field field = obj.getClass().getField( fieldName );
			return field.get( obj );
		} catch( SecurityException e ) {
			logException( e );
			return null;
		} catch( NoSuchFieldException | IllegalAccessException | IllegalArgumentException e ) {
			return null;
		}
	}

	/**
	 * On Java 9 or later it first calls Lookup.defineClass reflectively. If that fails, it logs
	 * the error and falls back to the protected ClassLoader.defineClass on this class's loader,
	 * which it has made accessible. The name passed there is null, so the name is taken from the
	 * bytes. Any failure on the fallback path is logged and gives null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Class<T> defineClass( MethodHandles.Lookup lookup, byte[] bytes ) {
		// use public Lookup.defineClass() method if available
		if( JavaVersion.JAVA_9_OR_LATER ) {
			try {
				return (Class<T>) lookup.getClass().getMethod( "defineClass", byte[].class ) //NON-NLS
										.invoke( lookup, bytes );
			} catch( Exception e ) {
				logException( e );
			}
		}

		// call protected java.lang.ClassLoader.defineClass() methods using reflection
		try {
			ClassLoader classloader = getClassLoader();

			Method defineClass = ClassLoader.class.getDeclaredMethod( "defineClass", //NON-NLS
					String.class, byte[].class, int.class, int.class );
			defineClass.setAccessible( true );

			return (Class<T>) defineClass.invoke( classloader, null, bytes, 0, bytes.length );
		} catch( Exception e ) {
			logException( e );
			return null;
		}
	}

	public static void logException( Exception e ) {
		// Logs at SEVERE with no message text, with the exception attached.
		LOGGER.log( Level.SEVERE, null, e );
	}
}
