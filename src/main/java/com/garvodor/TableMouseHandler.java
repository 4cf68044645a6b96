/*
 * Mouse listener for a SelectionTable. It toggles a header row's flag on left-button release and
 * passes move and exit positions to the table's hover tracking.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

class TableMouseHandler
	extends MouseAdapter
	implements
		MouseMotionListener
{
	final SelectionTable table;

	TableMouseHandler(SelectionTable table) {
		super();
		this.table = table;
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		if (!SwingUtilities.isLeftMouseButton( e ))
			return;
		Point pt = e.getPoint();
		int col = table.columnAtPoint( pt );
		int row = table.rowAtPoint( pt );

		if (col < 0 || row < 0)
			return;

		PropertyEditorRegistry model = (PropertyEditorRegistry) table.getModel();
		if (!model.isHeaderRow( row ))
			return;
		// Clicks on an editable second column of a header row are left to the editor. Otherwise
		// any edit is stopped before the row's flag is flipped.
		if (col == 1 && model.isCellEditable( row, col )) {
			return;
		}
		table.stopEditing();
		model.setRowFlag( row, !model.isRowOn( row ) );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		// no-op
	}

	@Override
	public void mouseExited(MouseEvent e) {
		table.updateHover(e.getPoint());
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		table.updateHover(e.getPoint());
	}
}
