/*
 * Value key for looking up a method or constructor. Two keys are equal only for the same Class
 * object, an equal name and equal parameter type array contents. The hash combines the same three
 * parts, so equal keys hash alike.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Objects;

/**
 * Key of a method or constructor: class, name and parameter types.
 */
class MethodSignature
{
	private final Class<?> cls;
	private final String name;
	private final Class<?>[] paramTypes;

	MethodSignature( Class<?> cls, String name, Class<?>[] paramTypes ) {
		this.cls = cls;
		this.name = name;
		this.paramTypes = paramTypes;
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof MethodSignature) )
			return false;
		MethodSignature sig = (MethodSignature) obj;
		return cls == sig.cls && name.equals( sig.name ) && Arrays.equals( paramTypes, sig.paramTypes );
	}

	@Override
	public int hashCode() {
		return Objects.hash( cls, name ) * 31 + Arrays.hashCode( paramTypes );
	}
}
