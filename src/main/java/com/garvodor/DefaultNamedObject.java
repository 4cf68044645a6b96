/*
 * Subclass of DesignerException3 that only passes its two constructors through to the superclass.
 */
package com.garvodor;

public class DefaultNamedObject
	extends DesignerException3
{
	public DefaultNamedObject()
	{
		super();
	}

	public DefaultNamedObject( String name )
	{
		super( name );
	}
}
