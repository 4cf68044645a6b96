/*
 * Checked exception carrying an optional message and no other state.
 */
package com.garvodor;

public class DesignerException3 extends Exception
{
	public DesignerException3() {
		super();
	}

	public DesignerException3( final String string ) {
		super( string );
	}
}
