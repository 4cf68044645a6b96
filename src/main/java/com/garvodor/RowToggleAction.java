package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Sets the flag of the selected header row, or of the header row
 * that the selected row belongs to.
 */
class RowToggleAction
	extends AbstractAction
{
	final SelectionTable table;
	private final boolean flag;

	public RowToggleAction( SelectionTable table, boolean flag ) {
		super();
		this.table = table;
		this.flag = flag;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int row = table.getSelectedRow();
		// Does nothing when no row is selected.
		if( row < 0)
			return;

		PropertyEditorRegistry tableModel = (PropertyEditorRegistry)table.getModel();
		// Header rows change their own flag. Rows of type 3 change their parent header's flag and
		// move the selection to it. All other rows are ignored.
		if( tableModel.isHeaderRow( row ) ) {
			table.stopEditing();
			tableModel.setRowFlag( row, flag );
		} else if( tableModel.getCategoryKind( row ) == 3 ) {
			row = tableModel.findParentRow( row );
			if( row < 0 )
				return;

			// be sure that row is not in edit mode
			table.stopEditing();

			// set flag of header row
			tableModel.setRowFlag( row, flag );

			// move cursor to header row
			table.setRowSelectionInterval( row, row );
		}
	}
}
