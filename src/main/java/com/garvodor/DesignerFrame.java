/*
 * Keeps a grid's columns and rows as two lists of ValueTags that the subclass loads from the
 * layout manager. Every set, insert or remove changes a list and at once stores the whole list
 * back. Index arguments are grid indexes, shifted by getFirstIndex into list positions. A change
 * to a column or row property reloads both lists and refreshes the layout, and a finished layout
 * invalidates the lazily built headers. Drops target a single cell, and moving lines goes to a
 * GridLineMover.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

/**
 * Base of the handlers of grid layouts. It keeps the columns and rows of the layout manager as
 * value tags (value, flag and extra value) and edits them: inserting, removing and replacing
 * lines writes them back into the layout manager. It also gives the column and row headers and
 * the handler that moves lines.
 */
public abstract class DesignerFrame
	extends BaseLayout
	implements CellSpec
{
	/**
	 * A list position is the grid index minus getFirstIndex; for example, with first index 1,
	 * column 3 is at position 2.
	 */
	protected final ArrayList<ValueTag> columnTags = new ArrayList<>();
	protected final ArrayList<ValueTag> rowTags = new ArrayList<>();

	/** The column and row headers, once created. */
	protected HandleSelectionModel columnListener;
	protected ComponentNode rowListener;

	//---- layout specific ----

	/**
	 * The columns or rows that the properties of the layout manager describe.
	 */
	protected abstract ValueTag[] loadTags( FormLayoutManager layout, boolean columns );

	/**
	 * Writes the columns or rows into the properties of the layout manager.
	 */
	protected abstract void storeTags( FormLayoutManager layout, boolean columns, ValueTag[] tags );

	/**
	 * Whether the layout property holds columns or rows.
	 */
	protected abstract boolean isTagProperty( String name );

	/**
	 * Applies the current columns and rows to the layout manager of the container and rebuilds
	 * the headers.
	 */
	protected abstract void refreshLayout();

	/**
	 * Reads and writes the start and span of the cells of the components in columns or rows.
	 */
	public abstract ConstraintAccessor getConstraintAccessor( boolean columns );

	/**
	 * The class of the column header cells; null for the plain cells.
	 */
	protected Class<? extends IconCountPanel> getColumnCellClass() {
		return null;
	}

	/**
	 * The class of the row header cells; null for the plain cells.
	 */
	protected Class<? extends ChildPanel> getRowCellClass() {
		return null;
	}

	//---- lines ----

	protected void reloadTags( FormLayoutManager layout ) {
		// Clearing and refilling keeps the same final list objects, so code holding columnTags or
		// rowTags sees the new lines.
		columnTags.clear();
		columnTags.addAll( Arrays.asList( loadTags( layout, true ) ) );
		rowTags.clear();
		rowTags.addAll( Arrays.asList( loadTags( layout, false ) ) );
	}

	/**
	 * A change of the columns or rows in the model updates the layout and the headers.
	 */
	@Override
	public void layoutPropertyChanged( String name, Object value ) {
		super.layoutPropertyChanged( name, value );
		// Properties that are not columns or rows, or a missing layout manager, stop here after
		// the base class has handled them.
		if( !isTagProperty( name ) || getLayoutManager() == null )
			return;

		reloadTags( getLayoutManager() );
		refreshLayout();
	}

	protected void rebuildHeaders() {
		// Headers are created lazily by getColumnHeader and getRowHeader, so either may still be
		// null.
		if( columnListener != null )
			columnListener.rebuild();
		if( rowListener != null )
			rowListener.rebuild();
	}

	/**
	 * The headers follow the new bounds of the lines.
	 */
	void onLayoutDone() {
		if( columnListener != null )
			columnListener.invalidate();
		if( rowListener != null )
			rowListener.invalidate();
	}

	private List<ValueTag> tags( boolean columns ) {
		return columns ? columnTags : rowTags;
	}

	private void store( boolean columns ) {
		List<ValueTag> tags = tags( columns );
		// Stores the whole list, not only the changed line, so every edit rewrites all columns or
		// all rows.
		storeTags( getLayoutManager(), columns, tags.toArray( new ValueTag[tags.size()] ) );
	}

	@Override
	public int getColumnCount() {
		return columnTags.size();
	}

	@Override
	public int getRowCount() {
		return rowTags.size();
	}

	@Override
	public ValueTag getColumnEntry( int index ) {
		return columnTags.get( index - getFirstIndex() );
	}

	@Override
	public ValueTag getRowEntry( int index ) {
		return rowTags.get( index - getFirstIndex() );
	}

	@Override
	public void setColumnEntry( int index, ValueTag entry ) {
		columnTags.set( index - getFirstIndex(), entry );
		store( true );
	}

	@Override
	public void setRowEntry( int index, ValueTag entry ) {
		rowTags.set( index - getFirstIndex(), entry );
		store( false );
	}

	ValueTag captureColumn( int index ) {
		return getColumnEntry( index );
	}

	ValueTag captureRow( int index ) {
		return getRowEntry( index );
	}

	void insertColumns( int index, ValueTag[] tags ) {
		insertLines( true, index, tags );
	}

	void insertRows( int index, ValueTag[] tags ) {
		insertLines( false, index, tags );
	}

	private void insertLines( boolean columns, int index, ValueTag[] tags ) {
		// Tags go in before the line now at index, so inserting at the first index puts them at
		// the front; an index past the end makes addAll throw.
		tags( columns ).addAll( index - getFirstIndex(), Arrays.asList( tags ) );
		store( columns );
	}

	void removeColumns( int start, int count ) {
		removeLines( true, start, count );
	}

	void removeRows( int start, int count ) {
		removeLines( false, start, count );
	}

	private void removeLines( boolean columns, int start, int count ) {
		// Removes count lines starting at start. Example with first index 1: removeLines(true, 3,
		// 2) clears list positions 2 and 3, which are columns 3 and 4.
		tags( columns ).subList( start - getFirstIndex(), start - getFirstIndex() + count ).clear();
		store( columns );
	}

	ConstraintAccessor getColumnAccessor() {
		return getConstraintAccessor( true );
	}

	ConstraintAccessor getRowAccessor() {
		return getConstraintAccessor( false );
	}

	/**
	 * Gap lines are flagged.
	 */
	@Override
	public boolean isGridSnapEnabled() {
		// Returns true on the first flagged tag, checking columns before rows; with no lines at
		// all the result is false.
		for( ValueTag tag : columnTags ) {
			if( tag.getFlag() )
				return true;
		}
		for( ValueTag tag : rowTags ) {
			if( tag.getFlag() )
				return true;
		}
		return false;
	}

	//---- components ----

	/**
	 * The index in the container for a component in the cell: after the components that start
	 * in an earlier row, or earlier in the same row.
	 */
	int indexOf( GridPoint cell ) {
		ConstraintAccessor columns = getColumnAccessor();
		ConstraintAccessor rows = getRowAccessor();
		int index = 0;
		// Components without constraints are not counted. Example: components starting at (2,1),
		// (0,2) and (3,2), with cell (1,2), give index 2, because only the first two come earlier.
		for( FormComponent c : getFormContainer().getComponents() ) {
			if( c.getConstraints() == null )
				continue;
			int row = rows.getStart( c.getConstraints() );
			int column = columns.getStart( c.getConstraints() );
			if( row < cell.y || (row == cell.y && column < cell.x) )
				index++;
		}
		return index;
	}

	int toCellConstraint( GridPoint cell ) {
		return indexOf( cell );
	}

	/**
	 * The insets between the bounds of the component and its visible part.
	 */
	public Insets getComponentInsets( FormComponent component ) {
		return getVisualInsets( component );
	}

	/**
	 * None by default.
	 */
	protected Insets getVisualInsets( FormComponent component ) {
		return null;
	}

	protected PropertyHolder getLayoutHolder() {
		return getContainerDelegate();
	}

	/**
	 * Drops into the cell at the location.
	 */
	@Override
	public ConstraintBounds findDropTarget( DropLocation location ) {
		BorderStyle grid = getBorderStyle();
		Point p = location.getLocation();
		GridPoint cell = grid.toGridPoint( p.x, p.y, false );
		// The same firstIndex bounds both axes; a point outside the columns or rows gives no drop
		// target.
		if( cell.x < grid.firstIndex || cell.x >= grid.firstIndex + grid.columnCount ||
			cell.y < grid.firstIndex || cell.y >= grid.firstIndex + grid.rowCount )
		  return null;

		// The drop uses the 1x1 cell bounds at the point, new constraints starting there, and the
		// container index from indexOf.
		return new ConstraintBounds( createCellConstraints( cell ), indexOf( cell ),
			grid.getCellBounds( cell.x, cell.y, 1, 1 ), null );
	}

	/**
	 * The constraints of a component in the cell.
	 */
	protected FormLayoutConstraints createCellConstraints( GridPoint cell ) {
		// Only the start column and row are set; any span keeps whatever value the new constraints
		// start with.
		FormLayoutConstraints constraints = new FormLayoutConstraints( getConstraintsClass() );
		getColumnAccessor().setStart( constraints, cell.x );
		getRowAccessor().setStart( constraints, cell.y );
		return constraints;
	}

	//---- headers and line operations ----

	@Override
	public HandleSelectionModel getColumnHeader() {
		if( columnListener == null )
			columnListener = new HandleSelectionModel( this, getColumnCellClass(), null );
		return columnListener;
	}

	@Override
	public ComponentNode getRowHeader() {
		if( rowListener == null )
			rowListener = new ComponentNode( this, getRowCellClass(), null );
		return rowListener;
	}

	/**
	 * A new column or row, or a new gap line, for inserting.
	 */
	protected abstract ValueTag newLine( boolean columns, boolean gap );

	/**
	 * The actions on the selected columns or rows, which the menu of their header shows: insert
	 * before the first of them, delete their components and the actions of the layout.
	 */
	ActionList getLineActions( boolean columns ) {
		// With no line selected, the insert goes before the first line.
		int[] indices = (columns ? getColumnHeader() : getRowHeader()).getIndices();
		ActionList actions = new ActionList();
		// InsertLineAction receives a count of 1 and two fresh lines from the subclass, a plain
		// one and a gap one.
		actions.addGroup( new Action[] {
			new InsertLineAction( this, columns, (indices.length > 0) ? indices[0] : getFirstIndex(), 1,
				newLine( columns, false ), newLine( columns, true ) ),
			new DeleteContentsAction( this, columns ),
		} );
		addLineActions( actions, columns );
		return actions;
	}

	/**
	 * Adds the actions of the layout on the selected columns or rows; none by default.
	 */
	protected void addLineActions( ActionList actions, boolean columns ) {
	}

	/**
	 * Moving columns or rows is handled here.
	 */
	@Override
	public ActionHandler createHandler( ActionEventInfo info ) {
		Object command = info.getCommand();
		// Only MOVE_COLUMNS and MOVE_ROWS are taken here, with the boolean telling the mover which
		// one it is; every other command goes to the base class.
		if( DragMoveEvent.MOVE_COLUMNS.equals( command ) || DragMoveEvent.MOVE_ROWS.equals( command ) )
			return new GridLineMover( this, DragMoveEvent.MOVE_COLUMNS.equals( command ) );
		return super.createHandler( info );
	}
}
