/*
 * Menu item whose check state follows its Action's "selected" property, while all other Action
 * property changes keep the standard handling. The constructors only pass their arguments through
 * to JCheckBoxMenuItem.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

/**
 * <code>JCheckBoxMenuItem</code> subclass that updates the check box
 * when the "selected" property of its Action changes.
 */
public class FormCheckBoxMenuItem
	extends JCheckBoxMenuItem
{
	public FormCheckBoxMenuItem() {
		super();
	}

	public FormCheckBoxMenuItem( String text ) {
		super( text );
	}

	public FormCheckBoxMenuItem( String text, boolean selected ) {
		super( text, selected );
	}

	public FormCheckBoxMenuItem( Action action ) {
		super( action );
	}

	public FormCheckBoxMenuItem( Icon icon ) {
		super( icon );
	}

	public FormCheckBoxMenuItem( String text, Icon icon ) {
		super( text, icon );
	}

	public FormCheckBoxMenuItem( String text, Icon icon, boolean selected ) {
		super( text, icon, selected );
	}

	@Override
	protected PropertyChangeListener createActionPropertyChangeListener( Action a ) {
		PropertyChangeListener delegate = super.createActionPropertyChangeListener( a );
		// The returned listener intercepts only "selected" changes and calls setSelected with the
		// new value cast to Boolean; every other change is passed on to the listener the
		// superclass created.
		return (p) -> {
			if( p.getPropertyName().equals( "selected" ) )
				setSelected( (Boolean) p.getNewValue() );
			else
				delegate.propertyChange( p );
		};
	}
}
