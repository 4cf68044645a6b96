/*
 * Tracks keyboard focus for a TitledPanel: after a property change it marks the panel focused when
 * the permanent focus owner lies inside it, and a mouse press moves focus into the panel.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

class FocusHandler
	extends MouseAdapter
	implements PropertyChangeListener
{
	final TitledPanel panel;

	FocusHandler( final TitledPanel panel ) {
		this.panel = panel;
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange( PropertyChangeEvent evt ) {
		// A panel that is not expandable never has its focused state updated here.
		if( !panel.isExpandable() )
			return;

		// check the permanent focus owner later
		EventQueue.invokeLater( () -> {
			// A null owner leaves the focused state as it was.
			Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
			if( owner != null )
				panel.setFocused( SwingUtilities.isDescendingFrom( owner, panel ) );
		} );
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed( MouseEvent e ) {
		// Uses the default traversal policy's default component inside panel, and falls back to
		// the panel itself when there is none.
		Component focusComp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy().getDefaultComponent( panel );
		if( focusComp != null )
			focusComp.requestFocus();
		else
			panel.requestFocus();
	}
}
