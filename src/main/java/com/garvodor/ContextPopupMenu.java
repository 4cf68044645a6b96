package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Popup menu built from an action list.
 */
public class ContextPopupMenu
	extends JPopupMenu
	implements PopupMenuListener
{
	public ContextPopupMenu( ActionList actions ) {
		LayoutMenu.addActions( this, actions );
		addPopupMenuListener( this );
	}

	@Override
	public void show( Component invoker, int x, int y ) {
		// on Mac OS X, show the menu one pixel lower
		if( JavaVersion.IS_MAC_OS_X )
			y++;

		super.show( invoker, x, y );
	}

	@Override
	public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {}

	@Override
	public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
		// clear actions from all menu items later
		EventQueue.invokeLater( () -> clearActions( getComponents() ) );
	}

	@Override
	public void popupMenuCanceled( PopupMenuEvent e ) {}

	/**
	 * Submenu items are not children of this popup, so the method recurses through each JMenu's
	 * menu components.
	 */
	private static void clearActions( Component[] components ) {
		for( Component c : components ) {
			if( c instanceof AbstractButton )
				((AbstractButton)c).setAction( null );
			if( c instanceof JMenu )
				clearActions( ((JMenu)c).getMenuComponents() );
		}
	}
}
