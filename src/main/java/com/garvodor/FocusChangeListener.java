/*
 * Listens for changes of the focus owner. It marks the selected tab of the WorkspaceTabbedPane as
 * highlighted exactly when the new focus owner lies inside the selected component.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Highlights the selected tab of a {@link WorkspaceTabbedPane} while the permanent focus owner is
 * within its selected component.
 */
class FocusChangeListener
	implements PropertyChangeListener
{
	final WorkspaceTabbedPane owner;

	FocusChangeListener( WorkspaceTabbedPane owner ) {
		this.owner = owner;
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// A null new value clears the highlight, and so does a pane with no selected tab.
		Component focusOwner = (Component) e.getNewValue();
		Component selected = owner.getSelectedComponent();
		owner.setSelectedHighlighted( focusOwner != null && selected != null &&
			SwingUtilities.isDescendingFrom( focusOwner, selected ) );
	}
}
