package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * A JPanel that fires a "borderChanged" property change from its
 * action, change and property change handlers.
 */
abstract class BorderNotifyingPanel
	extends JPanel
	implements BorderHolder
{
	protected void onActionEvent( ActionEvent e ) {
		fireBorderChanged();
	}

	protected void onChangeEvent( ChangeEvent e ) {
		fireBorderChanged();
	}

	protected void onPropertyChangeEvent( PropertyChangeEvent e ) {
		fireBorderChanged();
	}

	/**
	 * Fires with a null old value, so listeners are notified even when the border is unchanged.
	 * Changes made while the panel is hidden are not reported later.
	 */
	protected void fireBorderChanged() {
		// avoid changing border on panels that are invisible
		if( isShowing() )
			firePropertyChange( "borderChanged", null, getBorder2() );
	}
}
