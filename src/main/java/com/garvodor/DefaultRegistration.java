/*
 * Reads ".class" files into ClassDescriptors, with KindReader adding PUBLIC_CLASS, JAVA_BEAN or
 * SYNTHETIC to the class's access flags; readItem restores descriptors from an object stream
 * instead.
 */
package com.garvodor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads the {@link ClassDescriptor}s of the class files of a {@link ClasspathClassFinder}.
 * The access flags of a descriptor also hold the kinds that {@link ComponentType}s require.
 */
class DefaultRegistration
	extends ItemReader
{
	/**
	 * A public concrete class with a public constructor without parameters.
	 */
	static final int JAVA_BEAN = 0x10000;
	/**
	 * A public class (not an interface).
	 */
	static final int PUBLIC_CLASS = 0x20000;
	/**
	 * A synthetic class, which no chooser shows.
	 */
	static final int SYNTHETIC = 0x80000;

	private KindReader reader;

	DefaultRegistration() {
		super( ".class" );
	}

	/**
	 * Leaves out module and package descriptions and anonymous classes.
	 */
	@Override
	boolean isExcluded( String path ) {
		// Only the file name after the last '/' is tested.
		String name = path.substring( path.lastIndexOf( '/' ) + 1 );
		int dollar = name.lastIndexOf( '$' );
		// A '$' followed by a digit marks an anonymous class: "Outer$1.class" is excluded,
		// "Outer$Inner.class" is kept.
		return name.equals( "module-info.class" ) || name.equals( "package-info.class" ) ||
			(dollar >= 0 && dollar + 1 < name.length() && Character.isDigit( name.charAt( dollar + 1 ) ));
	}

	@Override
	boolean isIgnored( String path, FormElement2 context ) {
		// "com/x/Foo.class" becomes "com.x.Foo"; the context must be a ClasspathClassFinder.
		String className = StringUtils.stripExtension( path ).replace( '/', '.' );
		return ((ClasspathClassFinder) context).isExcluded( className );
	}

	@Override
	BinaryEncodable read( String path, Path file ) throws IOException {
		byte[] bytes = Files.readAllBytes( file );
		if( reader == null )
			reader = new KindReader( bytes );
		// The whole file is already in memory, so the descriptor reads from a byte stream.
		return new ClassDescriptor( new ByteArrayInputStream( bytes ), reader );
	}

	@Override
	BinaryEncodable readItem( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		return new ClassDescriptor( in );
	}

	/**
	 * Adds the kinds to the access flags of the class.
	 */
	private static class KindReader
		extends ClassFileReader
	{
		private boolean hasBeanConstructor;

		KindReader( byte[] bytes ) {
			super( bytes );
		}

		@Override
		public int getAccessFlags() {
			int access = super.getAccessFlags();
			// The class file's synthetic flag (0x1000) yields SYNTHETIC alone, without the bean
			// check.
			if( (access & 0x1000) != 0 )
				return access | SYNTHETIC;
			// Classes without the public flag (0x0001) and interfaces (0x0200) get no kind bits.
			if( (access & 0x0001) == 0 || (access & 0x0200) != 0 )
				return access;

			// Reset before every visit because the field outlives one class.
			hasBeanConstructor = false;
			accept( new ClassVisitorApi( 0 ) {
				@Override
				public CodeBuilder visitMethod( int methodAccess, String name, String descriptor, String signature, String[] exceptions ) {
					// Only a public constructor "<init>" with descriptor "()V", taking nothing and
					// returning void, counts.
					if( name.equals( "<init>" ) && descriptor.equals( "()V" ) && (methodAccess & 0x0001) != 0 )
						hasBeanConstructor = true;
					return null;
				}
			}, 0 );
			// Abstract classes (0x0400) never get JAVA_BEAN; a public abstract class with a public
			// empty constructor gets only PUBLIC_CLASS.
			return access | PUBLIC_CLASS | ((hasBeanConstructor && (access & 0x0400) == 0) ? JAVA_BEAN : 0);
		}
	}
}
