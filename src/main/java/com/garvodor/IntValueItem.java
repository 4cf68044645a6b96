/*
 * Passes the name and the int, boxed, on to NamedValue.
 */
package com.garvodor;

/**
 * Combo box item with a name and an int value.
 */
class IntValueItem
	extends NamedValue
{
	IntValueItem( String name, int value ) {
		super( name, value );
	}
}
