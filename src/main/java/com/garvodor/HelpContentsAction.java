/*
 * Opens help through the toolkit host, either the general entry or a help id that a subclass
 * passes in.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Help menu item action.
 */
public class HelpContentsAction
	extends BaseAction
{
	private final String helpId;

	/**
	 * This constructor is used for the general help menu item.
	 */
	public HelpContentsAction() {
		// A null help id is used for the general help entry.
		this.helpId = null;

		// Only the general entry is registered under ID_HELP_CONTENTS; instances made through the
		// protected constructor are not.
		ComponentFlags.addActionEntry( this, ComponentFlags.ID_HELP_CONTENTS );
	}

	/** Subclasses can instantiate themselves using this constructor. */
	protected HelpContentsAction( final String helpId ) {
		this.helpId = helpId;
	}

	/**
	 * If the system property jformdesigner.reloadhelp is set to any value, the help set is cleared
	 * before every display.
	 */
	@Override
	public void actionPerformed( ActionEvent e )
	{
		// reset help if requested by system property
		if( System.getProperty( "jformdesigner.reloadhelp" ) != null ) //$NON-NLS-1$
			HelpSystem.setInstance( null );

		// The help id, null for the general entry, is handed to the host, which shows it.
		ToolkitHost.getInstance().showStatus( helpId );
	}
}
