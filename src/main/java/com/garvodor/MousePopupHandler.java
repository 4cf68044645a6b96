/*
 * Listens to the button's mouse events, to property changes of its action and to its popup menu. A
 * qualifying press builds a ContextPopupMenu from the button's action and registers this handler
 * on it. The menu's visibility then drives the button's pressed and armed state.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Handler of an action button: a press on its arrow, or anywhere if its group has no default
 * action, opens the popup menu of the group; the button keeps looking pressed while the menu is
 * open. A change of the group updates the button.
 */
class MousePopupHandler
	extends MouseAdapter
	implements PropertyChangeListener, PopupMenuListener
{
	final ActionButton button;

	MousePopupHandler( ActionButton button ) {
		this.button = button;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// Only a left press on an enabled button that has an action can open the menu.
		if( !SwingUtilities.isLeftMouseButton( e ) || !button.isEnabled() || button.action == null )
			return;
		// With a default action, a press outside the icon area, judged by the x coordinate alone,
		// is left to the button.
		if( button.action.getDefaultAction() != null && !button.hitsIcon( e.getX() ) )
			return;

		// The action must be an ActionList here; the menu opens below the button, aligned with its
		// left edge.
		ContextPopupMenu popup = new ContextPopupMenu( (ActionList) button.action );
		popup.addPopupMenuListener( this );
		popup.show( button, 0, button.getHeight() );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		button.syncActionFromModel();
	}

	@Override
	public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
		button.getModel().setPressed( true );
		button.armed = true;
	}

	@Override
	public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
		button.armed = false;
		button.getModel().setPressed( false );
		// Both pressed and armed are cleared so the button returns to its normal look.
		button.getModel().setArmed( false );
	}

	@Override
	public void popupMenuCanceled( PopupMenuEvent e ) {
		// Cancelling resets the button the same way as closing does.
		popupMenuWillBecomeInvisible( e );
	}
}
