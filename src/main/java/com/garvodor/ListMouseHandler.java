/*
 * Hit-tests presses in a SelectionList so that only a left press over an item's check box area
 * flips its check state.
 */
package com.garvodor;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Toggles the check state of a selection list item when its check box is clicked.
 */
class ListMouseHandler
	extends MouseAdapter
{
	final SelectionList<?> list;

	ListMouseHandler( SelectionList<?> list ) {
		this.list = list;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		if( !SwingUtilities.isLeftMouseButton( e ) || !list.isEnabled() )
			return;

		int index = list.locationToIndex( e.getPoint() );
		Rectangle bounds = (index >= 0) ? list.getCellBounds( index, index ) : null;
		if( bounds == null || !bounds.contains( e.getPoint() ) )
			return;

		// only the check box at the leading edge of the cell toggles
		Icon icon = UIManager.getIcon( "CheckBox.icon" );
		// The check area is the check box icon's width, or 16 without an icon, plus the scaled
		// gap; a 13-pixel icon with scale(4) returning 4 gives 17, so presses more than 17 pixels
		// into the cell do nothing.
		int checkWidth = ((icon != null) ? icon.getIconWidth() : 16) + ScaleUtil.scale( 4 );
		if( e.getX() - bounds.x > checkWidth )
			return;

		// Each toggle touches a single index.
		if( list.isIndexSelected( index ) )
			list.removeRange( index, index );
		else
			list.addRange( index, index );
	}
}
