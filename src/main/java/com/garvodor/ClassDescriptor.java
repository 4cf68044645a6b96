package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Structural metadata for a class.
 *
 * <p>Holds the fully-qualified class name, parent class name, implemented interfaces,
 * modifier flags, simple name, and an index.</p>
 */
class ClassDescriptor
	extends BinaryEncodable
{
	/**
	 * Shared zero-length array for callers that have no descriptors.
	 */
	static final ClassDescriptor[] EMPTY = new ClassDescriptor[ 0 ];

	final String className;
	final String superClassName;
	final String[] interfaceNames;
	final int modifiers;

	final String name;
	/**
	 * The only field that is not final; it can change after construction.
	 */
	int index;

	/**
	 * Creates a descriptor by reading class metadata from a raw stream.
	 *
	 * @param in      input stream
	 * @param reader  class file reader
	 */
	ClassDescriptor( InputStream in, ClassFileReader reader )
		throws IOException
	{
		// The reader must be filled from the stream before any of its getters are used.
		reader.read( in );

		className = reader.getClassName();
		superClassName = reader.getSuperClassName();
		interfaceNames = reader.getInterfaceNames();
		modifiers = reader.getAccessFlags();

		name = simpleNameOf( className );
	}

	/**
	 * Extracts the simple class name from a fully-qualified name.
	 * Handles nested classes by splitting on the last {@code $}.
	 */
	private static String simpleNameOf( String className ) {
		// The nested separator wins over the package one. "a.b.Outer$Inner" gives "Inner" and
		// "a.b.Plain" gives "Plain". A name with neither keeps the whole string.
		int dot = className.lastIndexOf( '$' );
		if( dot < 0 )
			dot = className.lastIndexOf( '.' );
		return className.substring( dot + 1 );
	}

	/**
	 * Returns the fully-qualified class name.
	 *
	 * @return the class name
	 */
	@Override
	public String getName() {
		return className;
	}

	//---- BinaryEncodable implementation --------------------------------------

	ClassDescriptor( ObjectInputStream in )
		throws IOException, ClassNotFoundException
	{
		// Version 1 must match the version that writeBody writes.
		super( in, 1 );

		// Read in exactly the order writeBody writes. Changing one order requires changing the
		// other.
		className = (String) in.readObject();
		superClassName = (String) in.readObject();
		interfaceNames = (String[]) in.readObject();
		modifiers = in.readInt();

		// The simple name is not serialized and is derived again after reading.
		name = simpleNameOf( className );
	}

	@Override
	protected void writeBody( ObjectOutputStream out )
		throws IOException
	{
		super.writeHeader( out, 1 );

		out.writeObject( className );
		out.writeObject( superClassName );
		out.writeObject( interfaceNames );
		out.writeInt( modifiers );
	}
}
