package com.garvodor;

/**
 * Moves an open row or column dialog to the neighboring index, honoring the axis direction.
 */
class CellNavigator
	implements ToggleStateSource
{
	final ShowComponentDialogAction table;
	final AxisDialog cell;

	CellNavigator(ShowComponentDialogAction table, AxisDialog cell) {
		this.table = table;
		this.cell = cell;
	}

	@Override
	public int getStart() {
		// Assumes the container implements CellSpec.
		return ((CellSpec) table.handler).getFirstIndex();
	}

	@Override
	public int getEnd() {
		return table.getCount();
	}

	/**
	 * When canRedo is true this moves to the next index, otherwise to the previous one; endEdit
	 * does the opposite.
	 */
	@Override
	public void beginEdit() {
		// direction depends on the container orientation
		if( canRedo() )
			moveNext();
		else
			movePrevious();
	}

	@Override
	public void endEdit() {
		// direction depends on the container orientation
		if( canRedo() )
			movePrevious();
		else
			moveNext();
	}

	private void movePrevious() {
		int index = cell.getIndex();
		// The first valid index is getStart().
		if( index <= getStart() )
			return;   // no more cells

		// check whether field edit is still valid
		if( !table.applyDialogResult( cell, true ) )
			return;

		// change dialog to show previous row/column
		table.showDialogFor( cell, index - 1 );

		// select previous row/column
		selectIndex( index - 1 );
	}

	private void moveNext() {
		int index = cell.getIndex();
		// The last valid index is start + count - 1; for example, start 1 and count 5 stop at 5.
		if( index >= getEnd() + getStart() - 1 )
			return;   // no more cells

		// check whether field edit is still valid
		if( !table.applyDialogResult( cell, true ) )
			return;

		// change dialog to show next row/column
		table.showDialogFor( cell, index + 1 );

		// select next row/column
		selectIndex( index + 1 );
	}

	/**
	 * Columns select through the selection model, rows through the edit manager.
	 */
	private void selectIndex(int index) {
		(table.byColumns
			? table.handler.getColumnHeader()
			: table.handler.getRowHeader()).setSelectedIndex( index );
	}

	/**
	 * Passes false here, while both moves pass true.
	 */
	@Override
	public boolean canUndo() {
		// supported if the current field edit is valid
		return table.applyDialogResult( cell, false );
	}

	@Override
	public boolean canRedo() {
		// true if the columns run right-to-left or the rows bottom-to-top
		return (table.byColumns && !((CellSpec) table.handler).getBorderStyle().leftToRight) ||
			(!table.byColumns && !((CellSpec) table.handler).getBorderStyle().topToBottom);
	}
}
