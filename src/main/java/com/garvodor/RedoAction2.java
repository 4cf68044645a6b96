/*
 * Delegating action keyed "redo", set up by UiStrings.installAction.
 */
package com.garvodor;

public class RedoAction2 extends DelegatingAction2 {
	public RedoAction2() {
		super( "redo" );
		UiStrings.installAction( this, 0xb00 );
	}
}
