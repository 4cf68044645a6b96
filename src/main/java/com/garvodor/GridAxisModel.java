package com.garvodor;

/**
 * Base class for actions on the columns ({@link #byColumns} = {@code true})
 * or rows ({@link #byColumns} = {@code false}) of a grid.
 */
public abstract class GridAxisModel
	extends ActionBase
{
	protected boolean byColumns;

	/**
	 * Create a new grid axis model instance for the given parent container.
	 */
	public GridAxisModel(ComponentHandler container, boolean byColumns) {
		// Delegates with id 0.
		this(0, container, byColumns);
	}

	/**
	 * Create a new grid axis model instance with the given id.
	 */
	public GridAxisModel(int id, ComponentHandler container, boolean byColumns) {
		super(id, container, null);

		this.byColumns = byColumns;
	}

	/**
	 * Get the indexes of the selected rows or columns.
	 */
	public int[] getIndices() {
		// Columns come from the selection model and rows from the edit manager.
		return (byColumns)
			? handler.getColumnHeader().getIndices()
			: handler.getRowHeader().getIndices();
	}

	public int[] getOrderIndices() {
		return (byColumns)
			? handler.getColumnHeader().getOrderIndices()
			: handler.getRowHeader().getOrderIndices();
	}

	/**
	 * Get the indexes of all selected and visible rows/columns.
	 */
	public int[] getVisibleIndices() {
		// Hidden entries are overwritten with -1 in this returned array itself.
		int[] indices = getIndices();

		// find out number of hidden rows/columns
		int hidden = 0;
		for( int i = 0; i < indices.length; i++ ) {
			if( getEntry(indices[i]).getFlag() ) {   // "hidden" flag bit on
				indices[i] = -1;
				hidden++;
			}
		}
		// When nothing is hidden, the array is returned unchanged and no copy is made.
		if( hidden == 0 ) {
			// none hidden --> just use all indices
			return indices;
		}

		// remove indices for hidden rows/columns
		int[] visibleIndices = new int[indices.length - hidden];
		int j = 0;
		// Example: indices {1,4,6} with 4 hidden become {1,-1,6} and then {1,6}.
		for( int i = 0; i < indices.length; i++ ) {
			if( indices[i] >= 0 )
				visibleIndices[j++] = indices[i];
		}
		return visibleIndices;
	}

	/**
	 * Get the total number of rows or columns.
	 */
	public int getCount() {
		// The container must implement CellSpec; otherwise this cast throws ClassCastException.
		CellSpec cellSpec = (CellSpec) handler;
		return byColumns ? cellSpec.getColumnCount() : cellSpec.getRowCount();
	}

	/**
	 * Get the value tag for the row or column at the given index.
	 */
	public ValueTag getEntry(int index) {
		CellSpec cellSpec = (CellSpec) handler;
		return byColumns
			? cellSpec.getColumnEntry(index)
			: cellSpec.getRowEntry(index);
	}

	/**
	 * Set the value tag for the row or column at the given index.
	 */
	public void setEntry(int index, ValueTag value) {
		CellSpec cellSpec = (CellSpec) handler;
		if( byColumns )
			cellSpec.setColumnEntry(index, value);
		else
			cellSpec.setRowEntry(index, value);
	}
}
