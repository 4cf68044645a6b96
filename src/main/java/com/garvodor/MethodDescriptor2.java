/*
 * Value object that combines a name, a descriptor string, a TypeRef and an argument array, and
 * compares equal by all four. The args array is stored as it is given.
 */
package com.garvodor;

import java.util.Arrays;

/**
 * Immutable value holding a name, a descriptor, a type and arguments.
 */
public final class MethodDescriptor2
{
	private final String name;
	private final String descriptor;
	private final TypeRef type;
	private final Object[] args;

	public MethodDescriptor2( String name, String descriptor, TypeRef type, Object... args ) {
		this.name = name;
		this.descriptor = descriptor;
		this.type = type;
		this.args = args;
	}

	public String getName() { return name; }
	public String getDescriptor() { return descriptor; }
	public TypeRef getType() { return type; }
	public int getArgCount() { return args.length; }
	public Object getArg( int i ) { return args[i]; }

	Object[] getArgs() { return args; }

	public int getSize() {
		char first = descriptor.charAt( 0 );
		// Descriptors starting with 'J' or 'D' (long and double in JVM type descriptors) report a
		// size of 2, and all others report 1.
		return (first == 'J' || first == 'D') ? 2 : 1;
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		if( !(obj instanceof MethodDescriptor2) )
			return false;

		MethodDescriptor2 md = (MethodDescriptor2) obj;
		// Arguments are compared element by element, so equal objects need equal argument
		// contents, not the same array.
		return name.equals( md.name ) && descriptor.equals( md.descriptor ) && type.equals( md.type ) &&
			Arrays.equals( args, md.args );
	}

	@Override
	public int hashCode() {
		// Each component's hash is rotated by a different amount before the XOR, so equal hashes
		// in different fields do not cancel out.
		return name.hashCode() ^ Integer.rotateLeft( descriptor.hashCode(), 8 ) ^ Integer.rotateLeft( type.hashCode(), 16 ) ^
			Integer.rotateLeft( Arrays.hashCode( args ), 24 );
	}

	@Override
	public String toString() {
		return name + " : " + descriptor + ' ' + type + ' ' + Arrays.toString( args );
	}
}
