/*
 * A singleton with a private constructor, so INSTANCE is the only object of this class.
 */
package com.garvodor;

/**
 * The component actions of the Swing toolkit.
 */
public class ComponentActionsImpl
	implements ComponentActions
{
	public static final ComponentActionsImpl INSTANCE = new ComponentActionsImpl();

	private ComponentActionsImpl() {
	}
}
