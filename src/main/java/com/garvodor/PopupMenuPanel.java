/*
 * Wraps a popup menu as an ordinary child component, sizes itself to the menu's preferred size and
 * stretches the menu over its whole area.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Shows a popup menu of the form in the design view, as a component at its preferred size. The
 * menu is laid out and painted here, because a popup menu that is not popped up is not visible.
 */
public class PopupMenuPanel
	extends JComponent
{
	private final JPopupMenu popupMenu;

	public PopupMenuPanel( JPopupMenu popupMenu ) {
		this.popupMenu = popupMenu;
		// The menu becomes a child of this panel, so doLayout can size it and paintChildren can
		// reach it.
		add( popupMenu );
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	@Override
	public Dimension getPreferredSize() {
		return popupMenu.getPreferredSize();
	}

	@Override
	public void doLayout() {
		popupMenu.setBounds( 0, 0, getWidth(), getHeight() );
		popupMenu.validate();
	}

	@Override
	protected void paintChildren( Graphics g ) {
		super.paintChildren( g );
		// A visible menu is already painted by the call above; painting it here only while it is
		// hidden avoids drawing it twice.
		if( !popupMenu.isVisible() )
			popupMenu.paint( g );
	}
}
