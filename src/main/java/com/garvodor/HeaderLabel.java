/*
 * Opaque label in the host's header background and foreground colors; the no-argument constructor
 * passes null text to the other constructor.
 */
package com.garvodor;

import javax.swing.JLabel;

class HeaderLabel extends JLabel
	implements BorderPanelIface
{
	/**
	 * Creates an opaque label with header colors.
	 */
	public HeaderLabel()
	{
		this( null );
	}

	public HeaderLabel( String text )
	{
		setText( text );
		setOpaque( true );
		setBackground( ComponentHost.HEADER_BACKGROUND );
		setForeground( ComponentHost.HEADER_FOREGROUND );
	}
}
