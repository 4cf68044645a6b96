/*
 * Waits until the owner's host component is showing, then removes itself and schedules
 * owner.flushWhenShowing.
 */
package com.garvodor;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class WindowHierarchyListener implements HierarchyListener {
	final PendingPropertyChanges owner;

	WindowHierarchyListener(PendingPropertyChanges owner) {
		this.owner = owner;
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		if( (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 &&
			owner.host.isShowing() )
		{
			// execute later outside HierarchyEvent notification
			owner.host.removeHierarchyListener(this);
			DesignerRegistry.getDesigner().runLater(owner::flushWhenShowing);
		}
	}
}
