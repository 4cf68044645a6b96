/*
 * Deep-copies values by trying four ways in turn: returning shared values as they are, copying
 * arrays element by element, calling a public clone(), and a serialization round trip. The round
 * trip reads classes back through LoaderObjectInputStream, using the value's own class loader.
 */
package com.garvodor.runtime;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Paint;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * Makes deep copies of property values, so that a bean never shares a mutable value.
 */
public class ObjectCloner
{
	/**
	 * Immutable values (paints too), and icons, borders, key strokes and cursors, which beans do not change,
	 * are returned as they are; arrays are copied element by element; other values are copied
	 * with their public clone() method, or else by serialization.
	 *
	 * @throws IllegalArgumentException if the value cannot be copied
	 */
	public static Object cloneObject( Object value ) {
		// These values come back as the same object, so callers share them.
		if( value == null || value instanceof String || value instanceof Number ||
			value instanceof Boolean || value instanceof Character || value instanceof Enum ||
			value instanceof Class || value instanceof Paint || value instanceof Font ||
			value instanceof Icon || value instanceof Border || value instanceof KeyStroke ||
			value instanceof Cursor )
			return value;

		Class<?> cls = value.getClass();
		if( cls.isArray() ) {
			int length = Array.getLength( value );
			// The copy keeps the component type, so a String[] stays a String[]. Each element is
			// cloned recursively, nested arrays included.
			Object copy = Array.newInstance( cls.getComponentType(), length );
			for( int i = 0; i < length; i++ )
				Array.set( copy, i, cloneObject( Array.get( value, i ) ) );
			return copy;
		}

		try {
			// getMethod finds only public methods. A clone method that is missing, not accessible
			// or throwing falls through to serialization.
			if( value instanceof Cloneable ) {
				Method clone = cls.getMethod( "clone" );
				return clone.invoke( value );
			}
		} catch( ReflectiveOperationException ex ) {
			// no public clone() method: try serialization
		}

		if( value instanceof Serializable ) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try( ObjectOutputStream oout = new ObjectOutputStream( out ) ) {
					oout.writeObject( value );
				}
				// Reading with the value's class loader lets the stream find classes that the
				// default resolution would miss.
				try( ObjectInputStream in = new LoaderObjectInputStream(
					new ByteArrayInputStream( out.toByteArray() ), cls.getClassLoader() ) )
				{
					return in.readObject();
				}
			} catch( IOException | ClassNotFoundException ex ) {
				throw new IllegalArgumentException( cls.getName(), ex );
			}
		}

		// Values that are neither cloneable nor serializable end here.
		throw new IllegalArgumentException( cls.getName() );
	}

	/**
	 * Resolves classes with the class loader of the copied value.
	 */
	private static class LoaderObjectInputStream
		extends ObjectInputStream
	{
		private final ClassLoader loader;

		LoaderObjectInputStream( InputStream in, ClassLoader loader ) throws IOException {
			super( in );
			this.loader = loader;
		}

		@Override
		protected Class<?> resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException {
			try {
				// Classes the loader cannot find get the default resolution of ObjectInputStream.
				return Class.forName( desc.getName(), false, loader );
			} catch( ClassNotFoundException ex ) {
				return super.resolveClass( desc );
			}
		}
	}
}
