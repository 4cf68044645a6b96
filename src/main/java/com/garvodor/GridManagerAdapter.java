/*
 * Design-time support for GridLayoutManager. The layout object is rebuilt from the stored counts
 * and gaps, and each column or row is a spec-less ValueTag whose count is written back to the
 * layout properties. Constraints are edited through the property descriptors below. A drop goes to
 * the free cell under the pointer, measured from the positions and sizes of the live layout.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

/**
 * Handler of GridLayoutManager: a grid with the numbers of columns and rows of the layout
 * properties "$columnCount" and "$rowCount"; a component is dropped into a free cell.
 */
public class GridManagerAdapter
	extends FormComponentBase
{
	@Override
	public Class<?> getLayoutClass() {
		return GridLayoutManager.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return GridConstraints.class;
	}

	/**
	 * Each entry is a triple: the display name, the constant's value and the source text for that
	 * value.
	 */
	static final Object[] anchors = {
		"center", GridConstraints.ANCHOR_CENTER, "GridConstraints.ANCHOR_CENTER",
		"north", GridConstraints.ANCHOR_NORTH, "GridConstraints.ANCHOR_NORTH",
		"northeast", GridConstraints.ANCHOR_NORTHEAST, "GridConstraints.ANCHOR_NORTHEAST",
		"east", GridConstraints.ANCHOR_EAST, "GridConstraints.ANCHOR_EAST",
		"southeast", GridConstraints.ANCHOR_SOUTHEAST, "GridConstraints.ANCHOR_SOUTHEAST",
		"south", GridConstraints.ANCHOR_SOUTH, "GridConstraints.ANCHOR_SOUTH",
		"southwest", GridConstraints.ANCHOR_SOUTHWEST, "GridConstraints.ANCHOR_SOUTHWEST",
		"west", GridConstraints.ANCHOR_WEST, "GridConstraints.ANCHOR_WEST",
		"northwest", GridConstraints.ANCHOR_NORTHWEST, "GridConstraints.ANCHOR_NORTHWEST",
	};
	static final Object[] fills = {
		"none", GridConstraints.FILL_NONE, "GridConstraints.FILL_NONE",
		"horizontal", GridConstraints.FILL_HORIZONTAL, "GridConstraints.FILL_HORIZONTAL",
		"vertical", GridConstraints.FILL_VERTICAL, "GridConstraints.FILL_VERTICAL",
		"both", GridConstraints.FILL_BOTH, "GridConstraints.FILL_BOTH",
	};
	/**
	 * Combined policies are stored as the bitwise OR of their flags, with matching source text, so
	 * a value such as CAN_SHRINK | CAN_GROW maps to exactly one entry.
	 */
	static final Object[] sizePolicies = {
		"fixed", GridConstraints.SIZEPOLICY_FIXED, "GridConstraints.SIZEPOLICY_FIXED",
		"can shrink", GridConstraints.SIZEPOLICY_CAN_SHRINK, "GridConstraints.SIZEPOLICY_CAN_SHRINK",
		"can grow", GridConstraints.SIZEPOLICY_CAN_GROW, "GridConstraints.SIZEPOLICY_CAN_GROW",
		"can shrink and grow", GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
			"GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW",
		"can shrink, want grow", GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW,
			"GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW",
		"can shrink and grow, want grow", GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
			"GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW",
	};

	/** The grid constraints, with the values of new GridConstraints as defaults. */
	private static final PropertyDescriptor[] constraintProperties = constraintDescriptors(
		"row", int.class, 0, null,
		"column", int.class, 0, null,
		"rowSpan", int.class, 1, null,
		"colSpan", int.class, 1, null,
		"anchor", int.class, GridConstraints.ANCHOR_CENTER, anchors,
		"fill", int.class, GridConstraints.FILL_NONE, fills,
		"hSizePolicy", int.class, new GridConstraints().getHSizePolicy(), sizePolicies,
		"vSizePolicy", int.class, new GridConstraints().getVSizePolicy(), sizePolicies );

	@Override
	public PropertyDescriptor[] getContainerPropertyDescriptors() {
		return constraintProperties;
	}

	@Override
	public PropertyHolder createLayout( DesignContainer container, FormLayoutManager layout ) {
		// The column and row tags are reloaded from the layout properties before the grid is
		// built, so the headers and the grid agree on the counts.
		reloadTags( layout );
		return ComponentUtils2.wrapValue( createGrid( layout ) );
	}

	private static GridLayoutManager createGrid( FormLayoutManager layout ) {
		// Counts below 1 are raised to 1. The insets are always zero, and only the gaps come from
		// the properties.
		return new GridLayoutManager(
			Math.max( layout.getPropertyInt( "$rowCount", 1 ), 1 ), Math.max( layout.getPropertyInt( "$columnCount", 1 ), 1 ),
			new Insets( 0, 0, 0, 0 ), layout.getPropertyInt( "$hGap", 0 ), layout.getPropertyInt( "$vGap", 0 ) );
	}

	/**
	 * GridLayoutManager keeps its numbers of columns and rows, so a new one takes over the
	 * components of the old one.
	 */
	@Override
	protected void refreshLayout() {
		Container container = getContainer();
		GridLayoutManager old = (GridLayoutManager) getLayout();
		// The new manager is built from the current layout properties. Every child is then
		// re-added with the constraints the old manager holds, so no placement is lost.
		GridLayoutManager layout = createGrid( getLayoutManager() );
		for( Component c : container.getComponents() )
			layout.addLayoutComponent( c, old.getConstraintsForComponent( c ) );
		((LayoutWrapper) ComponentUtils2.getLayoutManager( getLayoutHolder() )).setDelegate( layout );
		// revalidate and repaint lay the container out and redraw it with the new grid. The
		// headers are rebuilt afterwards to match the new counts.
		container.revalidate();
		container.repaint();
		rebuildHeaders();
	}

	@Override
	public BorderStyle getBorderStyle() {
		GridLayoutManager layout = (GridLayoutManager) getLayout();
		// Column and row edges come from the positions and sizes of the manager's last layout
		// pass.
		return new BorderStyle( 0, origins( layout.getXs(), layout.getWidths() ), origins( layout.getYs(), layout.getHeights() ),
			null, null, true, true );
	}

	/** Start/end pairs of the lines. */
	private static int[] origins( int[] starts, int[] sizes ) {
		// Two entries per line: starts {0, 50} with sizes {40, 30} give {0, 40, 50, 80}.
		int[] origins = new int[starts.length * 2];
		for( int i = 0; i < starts.length; i++ ) {
			origins[i * 2] = starts[i];
			origins[i * 2 + 1] = starts[i] + sizes[i];
		}
		return origins;
	}

	//---- columns and rows ----

	@Override
	public int getFirstIndex() {
		// Lines are numbered from 0, like the row and column constraints.
		return 0;
	}

	@Override
	protected ValueTag[] loadTags( FormLayoutManager layout, boolean columns ) {
		// A stored count below 1 still yields one tag, the same clamp that createGrid applies.
		ValueTag[] tags = new ValueTag[Math.max( layout.getPropertyInt( columns ? "$columnCount" : "$rowCount", 1 ), 1 )];
		for( int i = 0; i < tags.length; i++ )
			tags[i] = newLine( columns, false );
		return tags;
	}

	@Override
	protected void storeTags( FormLayoutManager layout, boolean columns, ValueTag[] tags ) {
		// Only the number of tags is stored, since the tags carry no spec.
		layout.setPropertyInt( columns ? "$columnCount" : "$rowCount", tags.length );
	}

	@Override
	protected boolean isTagProperty( String name ) {
		return name.equals( "$columnCount" ) || name.equals( "$rowCount" );
	}

	@Override
	public ConstraintAccessor getConstraintAccessor( boolean columns ) {
		// The start is read from "column" or "row", and the span from "colSpan" or "rowSpan".
		return columns
			? new ConstraintIntProperty( "column", "colSpan", 0 )
			: new ConstraintIntProperty( "row", "rowSpan", 0 );
	}

	/**
	 * The lines of GridLayoutManager have no specs, and there are no gap lines.
	 */
	@Override
	protected ValueTag newLine( boolean columns, boolean gap ) {
		return new ValueTag( null );
	}

	@Override
	public ConstraintBounds findDropTarget( DropLocation location ) {
		GridLayoutManager layout = (GridLayoutManager) getLayoutObject();
		Point p = location.getLocation();
		// A point in the space between cells, or outside the grid, gives -1, and the drop is
		// refused.
		int column = indexAt( layout.getXs(), layout.getWidths(), p.x );
		int row = indexAt( layout.getYs(), layout.getHeights(), p.y );
		if( column < 0 || row < 0 || isOccupied( column, row ) )
			return null;

		// The new component gets only column, row and fill, and its other constraint properties
		// are left unset.
		FormLayoutConstraints constraints = new FormLayoutConstraints( GridConstraints.class );
		constraints.setPropertyInt( "column", column );
		constraints.setPropertyInt( "row", row );
		constraints.setPropertyInt( "fill", GridConstraints.FILL_BOTH );
		Rectangle cell = new Rectangle( layout.getXs()[column], layout.getYs()[row], layout.getWidths()[column], layout.getHeights()[row] );
		// The rectangle covers exactly the target cell.
		return new ConstraintBounds( constraints, -1, cell, null );
	}

	private static int indexAt( int[] starts, int[] sizes, int pos ) {
		for( int i = 0; i < starts.length; i++ ) {
			// The start is inclusive and the end exclusive: with start 50 and size 30, positions
			// 50 to 79 match index i.
			if( pos >= starts[i] && pos < starts[i] + sizes[i] )
				return i;
		}
		return -1;
	}

	private boolean isOccupied( int column, int row ) {
		for( FormComponent component : getFormContainer().getComponents() ) {
			GridCell cell = IntelliJLayoutHandler.convertConstraints( component.getConstraints() );
			// A cell is occupied when it lies within any component's span. For example, column 1
			// with colSpan 2 blocks columns 1 and 2.
			if( column >= cell.gridX && column < cell.gridX + cell.gridWidth &&
				row >= cell.gridY && row < cell.gridY + cell.gridHeight )
				return true;
		}
		return false;
	}
}
