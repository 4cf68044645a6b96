/*
 * Pairs a look and feel's display name with its class name, which is stored as the value.
 */
package com.garvodor;

/**
 * A look and feel found in a JAR: its name and class name.
 */
class LookAndFeelItem
	extends NamedValue
{
	LookAndFeelItem( String name, String className ) {
		super( name, className );
	}
}
