/*
 * Drop handling for layouts with five named slots, with the slot names, constraint objects and
 * component lookup left to subclasses. Each slot is found by an index from 0 to 4, and the same
 * index selects its cell in getCellRectangles, its component in getSlotComponent and its grid
 * position in createModel. Every drop path calls adjustConstraints to pick a free slot name and
 * then createConstraints to turn it into constraints. The drop paths never let two components
 * share a slot. createModel turns the occupied slots into a grid model that keeps the same visual
 * arrangement.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Base of the handlers of layouts with five named slots: center, north, south, west and east.
 * A component is dropped into a free slot; the cells of the slots are shown while dragging.
 */
public abstract class LayoutEditorBase
	extends InsertTool
{
	/**
	 * Slot indexes into the cell array and the slots array, so these values must match the order
	 * in which getCellRectangles and createModel fill those arrays.
	 */
	private static final int CENTER = 0, NORTH = 1, SOUTH = 2, WEST = 3, EAST = 4;
	private static final int SLOT_COUNT = 5;

	/**
	 * Width or height of the cell of an empty border slot.
	 */
	private static final int EMPTY_SLOT_SIZE = 20;

	//---- slots ----

	/**
	 * The constraints of a component in the named slot.
	 */
	protected abstract FormLayoutConstraints createConstraints( String slotName, FormLayoutConstraints currentConstraints );

	/**
	 * The slot name of the constraints.
	 */
	protected abstract String getConstraintValue( FormLayoutConstraints constraints );

	/**
	 * The component in one of the five slots, or null.
	 */
	protected abstract DesignComponent getSlotComponent( int slot );

	protected abstract String[] getSlotNames();

	protected abstract String getSlotName( int slot );

	protected abstract String getSlotAltName( int slot );

	protected abstract int normalizeSlot( int slot );

	protected abstract boolean isSlotEnabled( int slot );

	protected abstract Insets computeInsets( DesignContainer container );

	/**
	 * Handles a change of the form.
	 */
	public abstract void onChange( FormChange change );

	@Override
	public void setHighlight( FormChange change ) {
		onChange( change );
	}

	@Override
	public void setHighlights( FormChange[] changes ) {
		for( FormChange change : changes )
			setHighlight( change );
	}

	int toModelIndex( int cell ) {
		return normalizeSlot( cell );
	}

	DesignComponent getCellItem( int slot ) {
		return getSlotComponent( slot );
	}

	String getCellText( int slot ) {
		return getSlotName( slot );
	}

	/**
	 * The cells of the five slots, in the order center, north, south, west, east. A free border
	 * slot gets a small cell at its side.
	 */
	Rectangle[] getCellRectangles( boolean insideInsets ) {
		// Cells are carved from the outside in: north and south take full-width strips, west and
		// east take the height left between them, and center gets the rest. Example: a 300x200
		// container with no insets, every slot empty and an empty-slot size of 20 gives north
		// (0,0,300,20), south (0,180,300,20), west (0,20,20,160), east (280,20,20,160) and center
		// (20,20,260,160).
		Container container = ComponentUtils2.getContainer( getParentContainer() );
		Insets insets = insideInsets ? computeInsets( getParentContainer() ) : new Insets( 0, 0, 0, 0 );
		int top = insets.top;
		int bottom = container.getHeight() - insets.bottom;
		int left = insets.left;
		int right = container.getWidth() - insets.right;

		Rectangle[] cells = new Rectangle[SLOT_COUNT];
		int north = slotSize( NORTH, false, bottom - top );
		cells[NORTH] = new Rectangle( left, top, right - left, north );
		top += north;
		int south = slotSize( SOUTH, false, bottom - top );
		cells[SOUTH] = new Rectangle( left, bottom - south, right - left, south );
		bottom -= south;
		int west = slotSize( WEST, true, right - left );
		cells[WEST] = new Rectangle( left, top, west, bottom - top );
		left += west;
		int east = slotSize( EAST, true, right - left );
		cells[EAST] = new Rectangle( right - east, top, east, bottom - top );
		right -= east;
		// The center is clamped to zero so it never gets a negative size when the border cells
		// fill the whole container.
		cells[CENTER] = new Rectangle( left, top, Math.max( right - left, 0 ), Math.max( bottom - top, 0 ) );
		return cells;
	}

	/**
	 * An occupied slot uses its component's width or height, and an empty slot uses the scaled
	 * empty size. Either is capped at a third of the space still free, with integer division, so
	 * with 90 pixels left a 50-pixel component gets 30. It is clamped at 0 when the insets leave
	 * no space at all.
	 */
	private int slotSize( int slot, boolean horizontal, int available ) {
		DesignComponent comp = getSlotComponent( slot );
		int size = (comp != null)
			? (horizontal ? comp.getWidth() : comp.getHeight())
			: ScaleUtil.scale( EMPTY_SLOT_SIZE );
		return Math.max( Math.min( size, available / 3 ), 0 );
	}

	/**
	 * The name of a free slot for a component with the given constraints: its own slot if that
	 * is free in the container, else the first free one; null if all are taken.
	 */
	String adjustConstraints( FormContainer container, FormLayoutConstraints constraints ) {
		// Every component that has constraints marks its slot as used, including the one being
		// placed if it is already in the container, so its own slot is then seen as taken.
		ArrayList<String> used = new ArrayList<>();
		for( FormComponent c : container.getComponents() ) {
			if( c.getConstraints() != null )
				used.add( getConstraintValue( c.getConstraints() ) );
		}
		String own = (constraints != null) ? getConstraintValue( constraints ) : null;
		if( own != null && !used.contains( own ) )
			return own;
		// Fallback in slot index order; the first name not used wins.
		for( int i = 0; i < SLOT_COUNT; i++ ) {
			if( !used.contains( getSlotName( i ) ) )
				return getSlotName( i );
		}
		return null;
	}

	FormLayoutConstraints applyConstraints( String slotName, FormLayoutConstraints currentConstraints ) {
		return createConstraints( slotName, currentConstraints );
	}

	/**
	 * Records the components that a drag added.
	 */
	void applyComponents( FormComponent[] newComponents, FormComponent[] draggedComponents ) {
		getContext().selectComponents( newComponents );
	}

	//---- handler ----

	public PropertyHolder getDesignContainer() {
		return getContainerDelegate();
	}

	public FormContext2 getFormContext() {
		return getContext().getDesignContext();
	}

	@Override
	public PropertyHolder createLayoutManager( DesignContainer container, FormLayoutManager layout ) {
		return createLayout( container, layout );
	}

	public abstract PropertyHolder createLayout( DesignContainer container, FormLayoutManager layout );

	@Override
	public Object getComponentConstraints( DesignComponent component ) {
		return getComponentValue( component );
	}

	public abstract Object getComponentValue( DesignComponent component );

	@Override
	public LayoutOptions createCellEditor( FormProject project ) {
		return createOptions( project );
	}

	public abstract LayoutOptions createOptions( FormProject project );

	@Override
	public String createLayoutInit( FormLayoutManager layout, String indent ) {
		return getLayoutSettingsCode( layout, indent );
	}

	public abstract String getLayoutSettingsCode( FormLayoutManager layout, String indent );

	@Override
	public String createConstraintsCode( FormLayoutConstraints constraints, String indent ) {
		return getConstraintsCode( constraints, indent );
	}

	public abstract String getConstraintsCode( FormLayoutConstraints constraints, String indent );

	@Override
	public ActionHandler map( ActionEventInfo info ) {
		// The "move" command gets a ComponentsCreator for this handler, and every other command
		// goes to the inherited mapping.
		return "move".equals( info.getCommand() ) ? new ComponentsCreator( this ) : super.map( info );
	}

	//---- dropping ----

	/**
	 * Drops into the free slot at the location; an occupied slot is only highlighted.
	 */
	@Override
	public ConstraintBounds createDropTarget( DropLocation location ) {
		Point p = location.getLocation();
		// The cells are computed inside the insets and do not overlap, so at most one of them
		// contains the point.
		Rectangle[] cells = getCellRectangles( true );
		for( int i = 0; i < SLOT_COUNT; i++ ) {
			if( !cells[i].contains( p ) )
				continue;
			if( getSlotComponent( i ) != null ) {
				// An occupied cell is highlighted, and the null result refuses the drop there.
				startSelection( cells[i] );
				return null;
			}
			// Clears the highlight a previous position over an occupied cell may have left.
			stopSelection();
			return new ConstraintBounds( createConstraints( getSlotName( i ), null ), -1, cells[i], getSlotName( i ) );
		}
		return null;
	}

	@Override
	public ConstraintBounds createDropTargetFor( ComponentSelection2 selection ) {
		FormComponent[] components = selection.getComponents();
		// The first component's current slot is preferred when it is free; otherwise the first
		// free slot is used, and null (no drop) comes back when all five slots are taken.
		String slot = adjustConstraints( getFormContainer(),
			(components != null && components.length > 0) ? components[0].getConstraints() : null );
		if( slot == null )
			return null;
		return new ConstraintBounds( createConstraints( slot, null ), selection.getIndex(), null, slot );
	}

	/**
	 * Adds the components (or copies) into free slots, as many as there are.
	 */
	@Override
	public boolean canDropAt( FormComponent parent, int action, int index, FormComponent[] children, boolean copy ) {
		FormContainer container = getFormContainer();
		ArrayList<FormComponent> placed = new ArrayList<>();
		for( FormComponent child : children ) {
			// A child that is already in this container would find its own slot marked as used, so
			// it passes null and goes straight to the first free slot; children from elsewhere try
			// to keep their slot. adjustConstraints reads the container's components again on
			// every pass, so slots filled by earlier children count as used.
			String slot = adjustConstraints( container, (child.getParent() == container) ? null : child.getConstraints() );
			// Stops at the first child that finds no free slot; later children are not placed.
			if( slot == null )
				break;
			placed.add( ComponentDuplicator.placeComponent( container, child,
				createConstraints( slot, child.getConstraints() ), index, copy, getContext().getDesignContext() ) );
		}
		getContext().selectComponents( placed.toArray( new FormComponent[placed.size()] ) );
		// Reports success when at least one child was placed; the selection then holds only the
		// placed ones.
		return !placed.isEmpty();
	}

	@Override
	public void moveComponents( FormComponent[] children, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index ) {
		FormContainer container = getFormContainer();
		for( int i = 0; i < children.length; i++ ) {
			// A missing constraints array or a null entry makes the child take the first free
			// slot, and the loop stops once no slot is left.
			FormLayoutConstraints cons = (constraints != null) ? constraints[i] : null;
			if( cons == null ) {
				String slot = adjustConstraints( container, null );
				if( slot == null )
					break;
				cons = createConstraints( slot, null );
			}
			container.add( children[i], cons );
		}
		getContext().selectComponents( children );
	}

	//---- conversion ----

	/**
	 * The components of the five slots in a grid: north and south span the row above and below
	 * west, center and east. Center grows.
	 */
	static GridLayoutModel createModel( FormContainer container, FormComponent[] slots ) {
		// An absent side slot gets index -1, so the center shifts to column or row 0. Example:
		// with all five slots filled, west, center and east are columns 0, 1 and 2 and there are 3
		// columns; with no west and no east there is a single column 0.
		int westCol = (slots[WEST] != null) ? 0 : -1;
		int centerCol = westCol + 1;
		int eastCol = (slots[EAST] != null) ? centerCol + 1 : -1;
		// The column count is one more than the largest index in use; an absent east slot (-1)
		// leaves the center as the last column.
		int columnCount = Math.max( eastCol, centerCol ) + 1;
		int northRow = (slots[NORTH] != null) ? 0 : -1;
		int centerRow = northRow + 1;
		int southRow = (slots[SOUTH] != null) ? centerRow + 1 : -1;
		int rowCount = Math.max( southRow, centerRow ) + 1;

		ArrayList<FormComponent> components = new ArrayList<>();
		ArrayList<GridCell> cells = new ArrayList<>();
		// North and south span every column. Null slots add nothing, so their -1 coordinates never
		// reach a cell.
		addCell( components, cells, slots[NORTH], 0, northRow, columnCount );
		addCell( components, cells, slots[WEST], westCol, centerRow, 1 );
		addCell( components, cells, slots[CENTER], centerCol, centerRow, 1 );
		addCell( components, cells, slots[EAST], eastCol, centerRow, 1 );
		addCell( components, cells, slots[SOUTH], 0, southRow, columnCount );

		LayoutSpec[] columnSpecs = new LayoutSpec[columnCount];
		// Only the center column and the center row get weight 1.0, so they take all extra space
		// and the border slots keep their size.
		for( int i = 0; i < columnCount; i++ )
			columnSpecs[i] = new LayoutSpec( (i == centerCol) ? 1.0 : 0.0 );
		LayoutSpec[] rowSpecs = new LayoutSpec[rowCount];
		for( int i = 0; i < rowCount; i++ )
			rowSpecs[i] = new LayoutSpec( (i == centerRow) ? 1.0 : 0.0 );

		return new GridLayoutModel( columnSpecs, rowSpecs, 0, 0,
			components.toArray( new FormComponent[components.size()] ),
			cells.toArray( new GridCell[cells.size()] ) );
	}

	private static void addCell( ArrayList<FormComponent> components, ArrayList<GridCell> cells,
		FormComponent component, int x, int y, int width )
	{
		if( component != null ) {
			components.add( component );
			cells.add( new GridCell( x, y, width, 1 ) );
		}
	}
}
