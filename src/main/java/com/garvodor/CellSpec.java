/*
 * Declares the grid layout as header and line code works against it. Column and row entries are
 * read and written by index, starting at getFirstIndex, and the interface also exposes the grid's
 * bounds and snap flag. getColumnSpec, getRowSpec, getView and findHandler are defaults that
 * forward to the entry getters or to inherited ComponentHandler methods. Implementers therefore
 * supply only the abstract members.
 */
package com.garvodor;

/**
 * Layout handler of a grid, as the column and row headers and the line actions see it: the
 * columns and rows, numbered from the first index, each with a value (its spec or constraint), a
 * flag (e.g. a gap line) and an extra value (e.g. a group id), and the geometry of the grid.
 */
public interface CellSpec
	extends ComponentHandler
{
	/**
	 * Entries are addressed from this index rather than from zero, so a loop over columns or rows
	 * must start here.
	 */
	int getFirstIndex();

	int getColumnCount();

	int getRowCount();

	ValueTag getColumnEntry( int index );

	ValueTag getRowEntry( int index );

	void setColumnEntry( int index, ValueTag entry );

	void setRowEntry( int index, ValueTag entry );

	/**
	 * Same as getColumnEntry; a separate name for callers that read the entry as a spec.
	 */
	default ValueTag getColumnSpec( int index ) {
		return getColumnEntry( index );
	}

	default ValueTag getRowSpec( int index ) {
		return getRowEntry( index );
	}

	/**
	 * The bounds of the columns and rows in the container.
	 */
	BorderStyle getBorderStyle();

	/**
	 * The design view that shows the grid.
	 */
	default ChangeRecorder getView() {
		return getContext();
	}

	/**
	 * Whether the grid has gap lines between its columns and rows, which moves and inserts of
	 * lines keep.
	 */
	boolean isGridSnapEnabled();

	/**
	 * The handler of an operation on the lines, e.g. moving or resizing them.
	 */
	default ActionHandler findHandler( ActionEventInfo info ) {
		return map( info );
	}
}
