package com.garvodor;

/**
 * What the Swing toolkit gives for {@link ComponentSource}; nothing in the designer asks for it yet.
 */
public class ComponentSourceImpl
{
	public static final ComponentSourceImpl INSTANCE = new ComponentSourceImpl();

	private ComponentSourceImpl() {
	}
}
