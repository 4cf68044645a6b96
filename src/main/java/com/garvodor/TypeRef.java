/*
 * Value object for a method handle constant, compared by all five fields so that it can serve as a
 * key in hash-based collections.
 */
package com.garvodor;

import java.util.Objects;

/**
 * A method handle constant: its reference kind and the field or method it refers to.
 */
public final class TypeRef
{
	final int kind;
	final String owner;
	final String name;
	final String descriptor;
	final boolean isInterface;

	public TypeRef( int kind, String owner, String name, String descriptor, boolean isInterface ) {
		this.kind = kind;
		this.owner = owner;
		this.name = name;
		this.descriptor = descriptor;
		this.isInterface = isInterface;
	}

	@Override
	public boolean equals( Object obj ) {
		// Dereferences this reference's owner, name and descriptor, so these are expected to be
		// non-null.
		if( !(obj instanceof TypeRef) )
			return false;

		TypeRef ref = (TypeRef) obj;
		return kind == ref.kind && isInterface == ref.isInterface && owner.equals( ref.owner ) &&
			name.equals( ref.name ) && descriptor.equals( ref.descriptor );
	}

	@Override
	public int hashCode() {
		// Adds 64 for interface references to the hash of owner, name and descriptor; equal
		// references always agree on kind and isInterface, so equal objects get equal hashes.
		return kind + (isInterface ? 64 : 0) + Objects.hash( owner, name, descriptor );
	}
}
