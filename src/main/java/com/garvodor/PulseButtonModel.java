package com.garvodor;

import javax.swing.DefaultButtonModel;

/**
 * Button model that releases itself immediately after being pressed.
 */
class PulseButtonModel
	extends DefaultButtonModel
{
	@Override
	public void setPressed( boolean b )
	{
		// DefaultButtonModel fires the action on release only while armed, so an unarmed press
		// fires nothing.
		super.setPressed( b );
		if( b )
		{
			// release right away so that the action fires on press
			super.setPressed( false );
		}
	}
}
