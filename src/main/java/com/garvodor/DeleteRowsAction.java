/*
 * Removes the table rows selected in the owning ClientPropertiesPanel from its model, then selects
 * one remaining row.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteRowsAction extends AbstractAction {
	final ClientPropertiesPanel owner;

	DeleteRowsAction(ClientPropertiesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        int[] selectedRows = owner.table.getSelectedRows();
        if( selectedRows.length == 0 )
            return;

        int[][] ranges = StringUtils.toRanges( selectedRows );
        // Walks the ranges from last to first, so when they are in ascending order, removing one
        // does not shift the rows of those still to go.
        for( int i = ranges.length-1; i >= 0; i-- )
            owner.model.removeRange( ranges[i][0], ranges[i][1] );

        if( owner.table.getRowCount() > 0 ) {
			// Selects the row at the first deleted position, clamped to the last row; deleting
			// rows 3 and 4 of five leaves three rows, so min(3, 2) selects row 2.
			int row = Math.min( selectedRows[0], owner.table.getRowCount() - 1 );
            owner.table.setRowSelectionInterval( row, row );
        }
	}
}
