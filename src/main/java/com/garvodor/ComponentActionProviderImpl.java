/*
 * A stateless singleton; the private constructor leaves INSTANCE as the only object of this class.
 */
package com.garvodor;

/**
 * The component action provider of the Swing toolkit.
 */
public class ComponentActionProviderImpl
	implements ComponentActionProvider
{
	public static final ComponentActionProviderImpl INSTANCE = new ComponentActionProviderImpl();

	private ComponentActionProviderImpl() {
	}
}
