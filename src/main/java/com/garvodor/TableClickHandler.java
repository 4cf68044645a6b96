/*
 * Handles mouse clicks on the panel's system properties table. A left double-click on a row opens
 * an information dialog titled with the row's key, and the dialog shows the row's value as
 * SeparatorTooltipCell.toToolTip formats it.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Shows the whole value of a system property when its row is double-clicked.
 */
class TableClickHandler
	extends MouseAdapter
{
	final AboutSystemPanel panel;

	TableClickHandler( AboutSystemPanel panel, AboutAction action ) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton( e ) )
			return;

		int row = panel.systemTable.rowAtPoint( e.getPoint() );
		// A negative row means the click hit no row, so nothing opens.
		if( row < 0 )
			return;

		Object key = panel.systemTable.getValueAt( row, 0 );
		Object value = panel.systemTable.getValueAt( row, 1 );
		MessageDialog.showInformation( panel, String.valueOf( key ), SeparatorTooltipCell.toToolTip( value ) );
	}
}
