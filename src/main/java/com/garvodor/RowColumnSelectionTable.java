package com.garvodor;

/**
 * A table whose selection model does not only support row selection
 * but spreadsheet-like cell selection.
 */
class RowColumnSelectionTable
	extends DesignTable
{
	final LocalizeDialog table;

	RowColumnSelectionTable( LocalizeDialog table ) {
		super();
		this.table = table;
	}

	@Override
	public boolean isCellSelected( int row, int column ) {
		// A cell counts as selected only when both its row and its column are selected, giving
		// rectangular selections.
		return isRowSelected( row ) && isColumnSelected( column );
	}
}
