package com.garvodor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates proxy bean classes that implement {@link FormMarker} on the fly.
 * <p>
 * The generated class will be a subclass of the requested abstract class
 * or implement the requested interface.
 */
class ProxyClassGenerator
{
	/**
	 * Creates an empty class that extends java.lang.Object.
	 */
	static byte[] createStubClass( String className ) {
		ClassFileWriter cf = new ClassFileWriter( 1 );
		cf.visit(
			52, 33, // class file version 52, ACC_PUBLIC | ACC_SUPER
			className.replace( '.', '/' ), null,
			"java/lang/Object", null );

		cf.visitEnd();
		return cf.toByteArray();
	}

	/**
	 * Generates a proxy class by creating a class that implements/extends
	 * the one specified by {@code baseClass}.
	 *
	 * @param baseClass class from which we generate the proxy
	 * @param className fully qualified name of the proxy class
	 * @return the proxy class (byte array)
	 */
	static byte[] generateProxyClass( Class<?> baseClass, String className )
	{
		// Abstract methods are collected first so that each one gets a stub returning a default
		// value.
		ArrayList<Method> abstractMethods = new ArrayList<>();
		collectAbstractMethods( baseClass, baseClass, abstractMethods );

		ClassFileWriter cf = new ClassFileWriter( 1 );

		// create class and marker interface
		String classInternal = className.replace( '.', '/' );
		String baseClassInternal;
		String[] interfaces;
		String markerInterface = TypeDescriptor.getInternalName( FormMarker.class );
		// A class becomes the superclass directly; an interface cannot, so a matching abstract
		// collection class or Object is used and the interface is implemented next to the marker.
		if( !baseClass.isInterface() ) {
			baseClassInternal = TypeDescriptor.getInternalName( baseClass );
			interfaces = new String[] { markerInterface };
		} else {
			Class<?> superClass;
			// Tested in the order List, Map, Set; an interface extending more than one of them
			// takes the first match.
			if( List.class.isAssignableFrom( baseClass ) )
				superClass = AbstractList.class;
			else if( Map.class.isAssignableFrom( baseClass ) )
				superClass = AbstractMap.class;
			else if( Set.class.isAssignableFrom( baseClass ) )
				superClass = AbstractSet.class;
			else
				superClass = Object.class;
			baseClassInternal = TypeDescriptor.getInternalName( superClass );
			interfaces = new String[] { TypeDescriptor.getInternalName( baseClass ), markerInterface };
		}
		cf.visit(
			52, 33, // class file version 52, ACC_PUBLIC | ACC_SUPER
			classInternal, null, baseClassInternal, interfaces );

		// Private constructors are skipped because the subclass could not call them; the others
		// are mirrored as public. An interface has no constructors, so the no-argument one is
		// emitted instead.
		Constructor<?>[] constructors = baseClass.getDeclaredConstructors();
		for( Constructor<?> constructor : constructors ) {
			if( (constructor.getModifiers() & Modifier.PRIVATE) == 0 )
				emitConstructor( cf, constructor, baseClassInternal );
		}

		// generate default constructor if necessary
		if( constructors.length == 0 )
			emitConstructor( cf, null, baseClassInternal );

		for( Method method : abstractMethods )
			emitStubMethod( cf, method );

		cf.visitEnd();
		return cf.toByteArray();
	}

	/**
	 * Walks clazz, then its interfaces, then its superclasses, collecting abstract methods that
	 * leafClass does not implement concretely, without duplicate signatures.
	 */
	private static void collectAbstractMethods( Class<?> leafClass, Class<?> clazz, ArrayList<Method> result ) {
		for( Method m : clazz.getDeclaredMethods() ) {
			if( !Modifier.isAbstract( m.getModifiers() ) )
				continue;

			// The lookup starts at leafClass, not clazz, so an interface method already
			// implemented in the class hierarchy gets no stub. Default interface methods are not
			// abstract and were skipped above.
			if( hasConcreteImplementation( leafClass, m ) )
				continue;

			// check whether method has already been collected
			// (can happen when class implements multiple interfaces with same methods)
			if( containsSignature( result, m ) )
				continue;

			result.add( m );
		}

		for( Class<?> intf : clazz.getInterfaces() )
			collectAbstractMethods( leafClass, intf, result );
		Class<?> supercls = clazz.getSuperclass();
		// Object declares no abstract methods, and interfaces have a null superclass.
		if( supercls != Object.class && supercls != null )
			collectAbstractMethods( leafClass, supercls, result );
	}

	/**
	 * Searches clazz and its superclasses for the exact name and parameter types; interfaces are
	 * not searched, so only class methods count as implementations.
	 */
	private static boolean hasConcreteImplementation( Class<?> clazz, Method m ) {
		String methodName = m.getName();
		Class<?>[] methodParams = m.getParameterTypes();
		while( clazz != null ) {
			try {
				// A missing method or a security refusal just moves on to the superclass.
				Method m2 = clazz.getDeclaredMethod( methodName, methodParams );
				if( !Modifier.isAbstract( m2.getModifiers() ) )
					return true;
			} catch( NoSuchMethodException | SecurityException ex ) {
				// ignore
			}
			clazz = clazz.getSuperclass();
		}
		return false;
	}

	/**
	 * True if a method with the same name and identical parameter types is already listed; return
	 * types are not compared.
	 */
	private static boolean containsSignature( ArrayList<Method> methods, Method m ) {
		String methodName = m.getName();
		Class<?>[] methodParams = m.getParameterTypes();

		for( Method m2 : methods ) {
			String methodName2 = m2.getName();
			Class<?>[] methodParams2 = m2.getParameterTypes();

			if( !methodName.equals( methodName2 ) || methodParams.length != methodParams2.length )
				continue;

			boolean overloaded = true;
			for( int i = 0; i < methodParams.length; i++ ) {
				// Parameter types must be the very same Class objects.
				if( methodParams[i] != methodParams2[i] ) {
					overloaded = false;
					break;
				}
			}

			if( overloaded )
				return true;
		}

		return false;
	}

	/**
	 * Emits a public constructor that passes every argument unchanged to the superclass
	 * constructor with the same descriptor, which must therefore exist; a null constructor gives a
	 * no-argument one.
	 */
	private static void emitConstructor( ClassVisitorApi cf, Constructor<?> constructor, String baseClassInternal )
	{
		int access = 1; // ACC_PUBLIC
		String name = "<init>";
		String desc = (constructor != null) ? TypeDescriptor.getConstructorDescriptor( constructor ) : "()V";
		String signature = null;
		// getTypeNames returns null when there are no exceptions, so the constructor gets no
		// throws clause.
		String[] exceptions = (constructor != null) ? getTypeNames( constructor.getExceptionTypes() ) : null;

		TypeDescriptor[] argTypes = TypeDescriptor.getArgumentTypes( desc );

		// generate constructor
		CodeBuilder cb = cf.visitMethod( access, name, desc, signature, exceptions );
		cb.visitCode();

		// call superclass constructor
		cb.visitVarInsn( 25, 0 ); // ALOAD this
		int maxStack = 1;
		// Local 0 holds this, so arguments start at slot 1; long and double arguments take two
		// slots each.
		int localIndex = 1;
		for( int i = 0; i < argTypes.length; i++ ) {
			cb.visitVarInsn( argTypes[i].getOpcode( 21 ), localIndex ); // ILOAD adapted to the argument type
			localIndex += argTypes[i].getSize();
			// Max stack is this plus all argument sizes; e.g. (int, long) needs 1 + 1 + 2 = 4.
			maxStack += argTypes[i].getSize();
		}
		cb.visitMethodInsn( 183, baseClassInternal, name, desc, false ); // INVOKESPECIAL

		// return
		cb.visitInsn( 177 ); // RETURN
		cb.visitMaxs( maxStack, argTypes.length + 1 );

		cb.visitEnd();
	}

	/**
	 * Generate an instance method stub with given name, arguments and return type.
	 **/
	private static void emitStubMethod( ClassVisitorApi cf, Method method )
	{
		// Keeps the original modifiers such as public or protected, but drops abstract so the stub
		// can have a body.
		int access = method.getModifiers() & ~0x400; // clear ACC_ABSTRACT

		String name = method.getName();
		String desc = TypeDescriptor.getMethodDescriptor( method );
		String signature = null;
		String[] exceptions = getTypeNames( method.getExceptionTypes() );

		TypeDescriptor retType = TypeDescriptor.getReturnType( method );
		TypeDescriptor[] argTypes = TypeDescriptor.getMethodArgumentTypes( method );

		// generate method
		CodeBuilder cb = cf.visitMethod( access, name, desc, signature, exceptions );
		// Each stub returns the zero value of its return type (0, 0f, 0L, 0.0 or null), or nothing
		// for void.
		cb.visitCode();

		// load constant and return
		switch( retType.getSort() ) {
			case 0: // void
				cb.visitInsn( 177 ); // RETURN
				break;

			case 1:
			case 2:
			case 3:
			case 4:
			case 5: // int-like types
				cb.visitInsn( 3 ); // ICONST_0
				cb.visitInsn( 172 ); // IRETURN
				break;

			case 6: // float
				cb.visitInsn( 11 ); // FCONST_0
				cb.visitInsn( 174 ); // FRETURN
				break;

			case 7: // long
				cb.visitInsn( 9 ); // LCONST_0
				cb.visitInsn( 173 ); // LRETURN
				break;

			case 8: // double
				cb.visitInsn( 14 ); // DCONST_0
				cb.visitInsn( 175 ); // DRETURN
				break;

			default: // references
				cb.visitInsn( 1 ); // ACONST_NULL
				cb.visitInsn( 176 ); // ARETURN
				break;
		}

		// Max stack equals the size of the returned constant: 0 for void, 2 for long and double, 1
		// otherwise.
		cb.visitMaxs(
			(retType.getSort() == 0) ? 0 : retType.getSize(),
			argTypes.length + 1 );
		cb.visitEnd();
	}

	/**
	 * Returns null rather than an empty array when there are no exceptions.
	 */
	private static String[] getTypeNames( Class<?>[] classes ) {
		if( classes.length == 0 )
			return null;

		String[] names = new String[classes.length];
		for( int i = 0; i < names.length; i++ )
			names[i] = TypeDescriptor.getInternalName( classes[i] );
		return names;
	}

	/**
	 * True for every generated proxy, because each one implements FormMarker.
	 */
	static boolean isBeanProxy( Class<?> clazz ) {
		return FormMarker.class.isAssignableFrom( clazz );
	}
}
