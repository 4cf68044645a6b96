package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Syncs the scroll position on property changes and applies a pending
 * view position once.
 */
class ScrollPositionListener
	implements PropertyChangeListener
{
	final ScrollManager owner;

	ScrollPositionListener( ScrollManager owner )
	{
		this.owner = owner;
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		// Sync happens before the pending position is consumed; the flag is true only when nothing
		// is pending.
		owner.syncPosition( owner.scrollPosition, owner.pendingPosition == null );

		if( owner.pendingPosition != null )
		{
			// Move to the pending view position (one time only).
			owner.getViewport().setViewPosition( owner.pendingPosition );
			// Cleared so later property changes do not move the view again.
			owner.pendingPosition = null;
		}
	}
}
