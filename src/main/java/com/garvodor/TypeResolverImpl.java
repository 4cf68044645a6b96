/*
 * One shared resolver instance for the Swing toolkit, reached through INSTANCE; the private
 * constructor prevents any other.
 */
package com.garvodor;

/**
 * The type resolver of the Swing toolkit.
 */
public class TypeResolverImpl
	implements TypeResolver
{
	public static final TypeResolverImpl INSTANCE = new TypeResolverImpl();

	private TypeResolverImpl() {
	}
}
