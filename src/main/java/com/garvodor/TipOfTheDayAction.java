/*
 * Help action for the "tips" page, registered under ComponentFlags.ID_TIP_OF_THE_DAY when
 * constructed.
 */
package com.garvodor;

/**
 * Help menu item that shows the help page with the tips.
 */
public class TipOfTheDayAction
	extends HelpContentsAction
{
	public TipOfTheDayAction() {
		super( "tips" );
		ComponentFlags.addActionEntry( this, ComponentFlags.ID_TIP_OF_THE_DAY );
	}
}
