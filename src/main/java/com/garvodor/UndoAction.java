/*
 * Passes "undo" to its delegating superclass and installs UI string entry 2560 on itself.
 */
package com.garvodor;

/**
 * Undo action.
 */
public class UndoAction
	extends DelegatingAction2
{
	public UndoAction() {
		super( "undo" );
		UiStrings.installAction( this, 2560 );
	}
}
