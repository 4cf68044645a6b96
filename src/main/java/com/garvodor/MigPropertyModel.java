/*
 * Routes ChoiceProperty's generic access hooks to three abstract methods that take the layout
 * constraints object as a plain Object. A subclass therefore implements only isSet, setValue and
 * getValue for its one constraint. getTargetValue, setTargetValue and hasValue pass their
 * arguments through unchanged.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.LC;

/**
 * Property of the layout constraints of MigLayout containers. Subclasses read and write it in
 * the constraints and tell whether it differs from the default.
 */
abstract class MigPropertyModel
	extends ChoiceProperty
{
	MigPropertyModel( String name, String prefix, Class<?> type, String displayName, Object[] choices, String[] choiceIcons ) {
		super( name, prefix, type, displayName, choices, choiceIcons );
	}

	protected abstract boolean isSet( Object lc, Object container );

	protected abstract void setValue( Object lc, Object value );

	protected abstract Object getValue( Object lc, Object container );

	@Override
	protected Object getTargetValue( Object targetAccess, Object formContainer ) {
		return getValue( targetAccess, formContainer );
	}

	@Override
	protected void setTargetValue( Object targetAccess, Object value ) {
		setValue( targetAccess, value );
	}

	@Override
	protected boolean hasValue( LC value, FormContainer target ) {
		return isSet( value, target );
	}
}
