/*
 * Repaints a DesignTable whenever it gains or loses focus, but only while it has a selected row or
 * column, so selected cells are redrawn with the current focus state.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusRepainter
	implements FocusListener
{
	final DesignTable table;

	FocusRepainter( DesignTable this$0 ) {
		table = this$0;
	}

	@Override
	public void focusGained( FocusEvent e ) {
		repaintOnSelectionChange();
	}

	@Override
	public void focusLost( FocusEvent e ) {
		repaintOnSelectionChange();
	}

	/**
	 * Repaint table if something is selected.
	 */
	private void repaintOnSelectionChange() {
		if( !table.getSelectionModel().isSelectionEmpty() ||
			!table.getColumnModel().getSelectionModel().isSelectionEmpty() ) {
			table.repaint();
		}
	}
}
