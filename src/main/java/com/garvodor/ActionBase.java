/*
 * Binds the action to a layout handler and to its design context at construction.
 */
package com.garvodor;

/**
 * Action of a container's layout handler (e.g. on the selected rows or columns of a grid); it
 * works on the handler's form.
 */
public abstract class ActionBase
	extends CommandAction
{
	protected final ComponentHandler handler;

	protected ActionBase( ComponentHandler handler, String actionCommand ) {
		this( 0, handler, actionCommand );
	}

	protected ActionBase( int style, ComponentHandler handler, String actionCommand ) {
		// The handler must already have a context; its design context becomes the action's
		// context.
		super( style, handler.getContext().getDesignContext(), actionCommand );
		this.handler = handler;
	}
}
