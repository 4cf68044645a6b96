/*
 * Extends DesignInstantiator with the given class loader and overrides only its fallback hook; the
 * class comment tells which abstract types get which instance.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Creates the components of Swing forms. Abstract classes that a form may use as they are get
 * instances of their own: an empty component for Component and JComponent, and an action that
 * does nothing for Action and AbstractAction.
 */
class DesignerPanel
	extends DesignInstantiator
{
	DesignerPanel( ClassLoader loader ) {
		super( loader );
	}

	@Override
	protected Object findFallbackInstance( Class<?> cls ) {
		if( cls == JComponent.class || cls == Component.class )
			return new DesignerComponent( this );
		if( cls == AbstractAction.class || cls == Action.class )
			return new NoOpAction( this );
		// Every other class gets null, including subclasses of these four types, because the
		// checks compare classes by identity.
		return null;
	}
}
