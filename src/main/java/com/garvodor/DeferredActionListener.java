package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets a property when the watched component fires an action event
 * while a reset is scheduled.
 */
class DeferredActionListener
	implements ActionListener
{
	final String propertyName;
	final  ActionPropertyHandler owner;

	DeferredActionListener( ActionPropertyHandler owner, String propertyName )
	{
		this.owner = owner;
		this.propertyName = propertyName;
	}

	/** Handle action events fired by the component. */
	@Override
	public void actionPerformed( ActionEvent e )
	{
		// only react if a reset is scheduled and the event comes from the watched component
		if( owner.resetTask != null &&
			owner.resetScheduled && owner.actionSource == e.getSource() )
		{
			// The flag is cleared first, so only the first matching event acts on a scheduled
			// reset.
			owner.resetScheduled = false;
			// Resets only a property that is currently set.
			if( owner.properties.getProperty( propertyName ) != null ) {
				owner.propertyTarget.resetProperty( propertyName );
			}
		}
	}
}
