package com.garvodor;

/**
 * Help menu item that shows the help page with the tips.
 */
public class HelpMenuAction
	extends HelpContentsAction
{
	public HelpMenuAction() {
		super( "tips" );
		ComponentFlags.addActionEntry( this, ComponentFlags.ID_TIP_OF_THE_DAY );
	}
}
