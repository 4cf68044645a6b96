/*
 * Describes the "$buttonGroup" pseudo-property as a preferred, ButtonGroup-typed property flagged
 * "notNull".
 */
package com.garvodor;

import java.beans.IntrospectionException;

import javax.swing.ButtonGroup;

/**
 * property descriptor for button group
 */
class ButtonGroupDescriptor
	extends FormPropertyDescriptor
{
	ButtonGroupDescriptor() throws IntrospectionException {
		super( "$buttonGroup" );

		setDisplayName( "Button Group" );
		setPropertyType( ButtonGroup.class );
		setPreferred( true );
		setValue( "notNull", Boolean.TRUE );
	}
}
