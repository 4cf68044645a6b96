/*
 * Holds one shared, stateless instance. The private constructor makes INSTANCE the only one.
 */
package com.garvodor;

/**
 * What the Swing toolkit gives for {@link PropertyResolver}; nothing in the designer asks for it yet.
 */
public class PropertyResolverImpl
{
	public static final PropertyResolverImpl INSTANCE = new PropertyResolverImpl();

	private PropertyResolverImpl() {
	}
}
