/*
 * Help menu action that opens the "whatsnew" help content and registers itself under its action
 * ID.
 */
package com.garvodor;

/**
 * Help menu item that shows the help page about the changes of this version.
 */
public class WhatsNewAction
	extends HelpContentsAction
{
	public WhatsNewAction() {
		super( "whatsnew" );
		ComponentFlags.addActionEntry( this, ComponentFlags.ID_WHATS_NEW );
	}
}
