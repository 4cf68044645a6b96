/*
 * Base of property editors for one value in MigLayout CC component constraints. The untyped
 * getValue/setValue cast the constraints to CC and pass the property's name to typed hooks. By
 * default those hooks forward to getDock/setDock.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.CC;

/**
 * Property of the MigLayout component constraints of the given components, chosen from values.
 * Subclasses read and write the value in a CC under one of two names.
 */
abstract class AlignmentEditorBase<T>
	extends AbstractPropertyEditor
{
	AlignmentEditorBase( FormContext2 context, FormComponent[] targets, String name, String prefix,
		Object[] choices, String[] choiceIcons, String displayName, boolean preferred )
	{
		super( name, prefix, null, displayName, choices, choiceIcons );
		setTargets( targets );
		setPreferred( preferred );
	}

	@Override
	protected Object getValue( Object constraints, Object target ) {
		return getValue( (CC) constraints, getName() );
	}

	@SuppressWarnings( "unchecked" )
	@Override
	protected void setValue( Object constraints, Object value ) {
		setValue( (CC) constraints, getName(), (T) value );
	}

	protected T getValue( CC cc, String name ) {
		return getDock( cc, name );
	}

	/**
	 * Throws with the property name unless overridden, so a subclass must override getValue or
	 * getDock, and setValue or setDock.
	 */
	protected T getDock( CC cc, String name ) {
		throw new UnsupportedOperationException( name );
	}

	protected void setValue( CC cc, String name, T value ) {
		setDock( cc, name, value );
	}

	protected void setDock( CC cc, String name, T value ) {
		throw new UnsupportedOperationException( name );
	}
}
