package com.garvodor;

/**
 * The owner is fixed at construction; the field is final.
 */
class CellSelectionTable
	extends DesignTable
{
	final CellTableOwner owner;

	CellSelectionTable(CellTableOwner owner) {
		this.owner = owner;
	}

	@Override
	public boolean isCellSelected(int row, int col) {
		// a cell is selected if the containing row and the containing column are selected
		return isRowSelected(row) && isColumnSelected(col);
	}
}
