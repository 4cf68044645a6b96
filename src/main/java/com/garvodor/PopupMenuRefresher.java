package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Refreshes popup menu when shown or when its actions change.
 */
class PopupMenuRefresher
	implements PropertyChangeListener, Runnable, PopupMenuListener
{
	private final ChangeGuardHost pending;
    final LayoutMenu owner;

	PopupMenuRefresher( LayoutMenu _owner ) {
        super();
        owner = _owner;
		pending = new ChangeGuardHost();
	}

	@Override
	public void popupMenuCanceled( PopupMenuEvent e ) {
		// ignore
	}

	@Override
	public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
		// ignore
	}

	@Override
	public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
		// The menu is rebuilt synchronously every time it is shown.
		run();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String property = e.getPropertyName();
		// Only "actions" changes trigger a rebuild, and it is deferred through runLater with the
		// pending guard rather than done inside the event.
		if( "actions".equals( property ) ) {
			// actions changed -> rebuild menu
			StringUtils.runLater( pending, this );
		}
	}

	@Override
	public void run() {
		// remove listener
		owner.menuModel.removePropertyChangeListener( owner.modelListener );

		// re-build popup menu
		owner.removeAll();
		LayoutMenu.buildMenu( owner, owner.menuModel );

		// add extra items on Mac
		if( JavaVersion.IS_MAC_OS_X ) {
			LayoutMenu.addMacOsItems( owner );
		}

		// re-add listener
        owner.menuModel.addPropertyChangeListener( owner.modelListener );
	}
}
