/*
 * Tests the class files the project class loader builds and rewrites by defining them in a fresh
 * class loader, so the JVM verifies and links them. ProxyClassGenerator makes subclasses or
 * implementations of abstract types whose abstract methods return default values.
 * IntrospectorPatcher rewrites calls to Introspector and XMLEncoder so that the BeanInfo they
 * produce lands in its cache. ClassDescriptor reads the names and modifiers of a class file. The
 * bytes of the nested sample types are read from their own class files.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.BeanInfo;
import java.beans.DefaultPersistenceDelegate;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.List;
import java.util.function.Supplier;

import org.jdesktop.beansbinding.BeanProperty;
import org.junit.jupiter.api.Test;

/**
 * Class files that the project class loader generates (bean proxies) and rewrites (Introspector
 * patching), loaded by the JVM.
 */
class BytecodeTest
{
	/**
	 * Mixes long and double parameters, which take two local slots each, with object, boolean and
	 * void returns.
	 */
	public interface Sample { long add( long a, int b, double c ); String name(); boolean flag(); void touch( long x ); }
	/**
	 * An interface that extends List, which the proxy generator handles with its own superclass.
	 */
	public interface Names extends List<String> { String first(); }
	/**
	 * An abstract class with a constructor that takes arguments, an abstract method and a concrete
	 * method that the proxy has to keep.
	 */
	public static abstract class Base {
		public final String text;
		public Base( long a, String s ) { text = a + s; }
		public abstract double value();
		public int concrete() { return 7; }
	}
	public static class Bean1 { public int getX() { return 0; } }
	public static class Bean2 { public int getY() { return 0; } }
	public static class Bean3 { public int getZ() { return 0; } }

	/** Calls the patched methods, and uses a lambda, string concatenation, a switch and a handler. */
	public static class Caller {
		/**
		 * The switch branch depends on the class name: for Bean1 and Bean2 the name has 31
		 * characters, so s.get() has 32, 32 % 3 is 2, and the default branch runs. Bean1 with
		 * all=true then takes the USE_ALL_BEANINFO call and Bean2 with all=false takes
		 * IGNORE_ALL_BEANINFO.
		 */
		public static BeanInfo get( Class<?> c, boolean all ) throws IntrospectionException {
			Supplier<String> s = () -> "x" + c.getName();
			switch( s.get().length() % 3 ) {
				case 0:  return all ? Introspector.getBeanInfo( c ) : Introspector.getBeanInfo( c, Introspector.IGNORE_ALL_BEANINFO );
				default: return all ? Introspector.getBeanInfo( c, null, Introspector.USE_ALL_BEANINFO ) : Introspector.getBeanInfo( c, Introspector.IGNORE_ALL_BEANINFO );
			}
		}
		/**
		 * Makes no direct Introspector call; the test shows that once patched, these encoder calls
		 * also fill the cache.
		 */
		public static PersistenceDelegate encode( Class<?> c, PersistenceDelegate d ) {
			try( XMLEncoder encoder = new XMLEncoder( new ByteArrayOutputStream() ) ) {
				encoder.setPersistenceDelegate( c, d );
				return encoder.getPersistenceDelegate( c );
			}
		}
	}

	/**
	 * The test's class loader is the parent, so the defined classes resolve the test types and the
	 * program's types. A new loader per class lets the same class name be defined again.
	 */
	static class Loader extends ClassLoader {
		Loader() { super( BytecodeTest.class.getClassLoader() ); }
		Class<?> define( String name, byte[] b ) { return defineClass( name, b, 0, b.length ); }
	}

	private static byte[] bytesOf( Class<?> c ) throws Exception {
		// getName minus the package keeps the outer class in the name, as in BytecodeTest$Bean1,
		// which matches the nested class file next to this class.
		try( InputStream in = c.getResourceAsStream( c.getName().substring( c.getName().lastIndexOf( '.' ) + 1 ) + ".class" ) ) {
			return in.readAllBytes();
		}
	}

	private static Class<?> proxy( Class<?> base ) {
		// With a null name, defineClass takes the name from the bytes, which is base's name plus
		// "_1".
		return new Loader().define( null, ProxyClassGenerator.generateProxyClass( base, base.getName() + "_1" ) );
	}

	@Test
	void proxyImplementsInterfaceWithDefaultAnswers() throws Exception {
		// long and double arguments take two locals each, which the writer must count
		Class<?> c = proxy( Sample.class );
		Sample sample = (Sample) c.getConstructor().newInstance();
		assertTrue( ProxyClassGenerator.isBeanProxy( c ) );
		assertEquals( Object.class, c.getSuperclass() );
		// Each abstract method returns the default of its return type: 0, null and false; the void
		// method just returns.
		assertEquals( 0L, sample.add( 1, 2, 3 ) );
		assertNull( sample.name() );
		assertFalse( sample.flag() );
		sample.touch( 5 );

		// A proxy of an interface that extends List has AbstractList as its superclass instead of
		// Object.
		assertEquals( AbstractList.class, proxy( Names.class ).getSuperclass() );
	}

	@Test
	void proxyOfAbstractClassPassesConstructorArguments() throws Exception {
		// The proxy's constructor passes its (long, String) arguments on to Base, so the field
		// becomes 3 + "x" = "3x".
		Base base = (Base) proxy( Base.class ).getConstructor( long.class, String.class ).newInstance( 3L, "x" );
		assertEquals( "3x", base.text );
		assertEquals( 0.0, base.value() );
		assertEquals( 7, base.concrete() );
		// Proxies of abstract classes implement FormMarker as well.
		assertTrue( base instanceof FormMarker );
	}

	@Test
	void patchedCallsFillBeanInfoCache() throws Exception {
		byte[] original = bytesOf( Caller.class );
		byte[] patched = IntrospectorPatcher.patchClass( Caller.class.getName(), original );
		// A different array means the patcher found calls to rewrite.
		assertNotSame( original, patched );
		Class<?> caller = new Loader().define( Caller.class.getName(), patched );

		// Empties the cache, so the checks below only see entries made by these calls.
		IntrospectorPatcher.flushCaches();
		caller.getMethod( "get", Class.class, boolean.class ).invoke( null, Bean1.class, true );
		caller.getMethod( "get", Class.class, boolean.class ).invoke( null, Bean2.class, false );
		assertTrue( IntrospectorPatcher.getBeanInfoCache().containsKey( Bean1.class ) );
		// introspection that ignores BeanInfo classes is not cached
		assertFalse( IntrospectorPatcher.getBeanInfoCache().containsKey( Bean2.class ) );

		PersistenceDelegate delegate = new DefaultPersistenceDelegate();
		// The encoder returns the delegate that was set for Bean3, so the rewritten calls keep the
		// encoder's behaviour.
		assertSame( delegate, caller.getMethod( "encode", Class.class, PersistenceDelegate.class ).invoke( null, Bean3.class, delegate ) );
		assertTrue( IntrospectorPatcher.getBeanInfoCache().containsKey( Bean3.class ) );
	}

	@Test
	void patchKeepsCodeOffsetsOfOldClassFiles() throws Exception {
		// compiled for Java 5 with ldc_w for low constant indices; its LocalVariableTable is
		// copied as is and must still fit the code
		byte[] original = bytesOf( BeanProperty.class );
		byte[] patched = IntrospectorPatcher.patchClass( BeanProperty.class.getName(), original );
		assertNotSame( original, patched );
		assertEquals( BeanProperty.class.getName(), new Loader().define( BeanProperty.class.getName(), patched ).getName() );
	}

	@Test
	void unpatchableInputIsReturnedUnchanged() throws Exception {
		byte[] plain = bytesOf( Bean1.class );
		// A class with nothing to patch, or bytes that are not a class file, come back as the same
		// array, not as a copy.
		assertSame( plain, IntrospectorPatcher.patchClass( Bean1.class.getName(), plain ) );
		byte[] garbage = { 1, 2, 3 };
		assertSame( garbage, IntrospectorPatcher.patchClass( "x", garbage ) );
	}

	@Test
	void classDescriptorReadsDottedNames() throws Exception {
		// The reader is built from Bean1's bytes while the descriptor reads Names from the stream,
		// so the names below come from that stream.
		ClassFileReader reader = new ClassFileReader( bytesOf( Bean1.class ) );
		try( InputStream in = Caller.class.getResourceAsStream( "BytecodeTest$Names.class" ) ) {
			ClassDescriptor descriptor = new ClassDescriptor( in, reader );
			// Names are given with dots, not the slashes of the class file; the simple name drops
			// the package and the outer class.
			assertEquals( "com.garvodor.BytecodeTest$Names", descriptor.className );
			assertEquals( "Names", descriptor.name );
			// In a class file an interface has java.lang.Object as its superclass, and List is its
			// only direct interface.
			assertEquals( "java.lang.Object", descriptor.superClassName );
			assertEquals( "java.util.List", descriptor.interfaceNames[0] );
			// 0x200 is the interface flag of the class file format.
			assertTrue( (descriptor.modifiers & 0x200) != 0 );
		}
	}
}
