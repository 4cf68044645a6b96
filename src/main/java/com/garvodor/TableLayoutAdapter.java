/*
 * Adapts TableLayout to the designer's grid editing. Column and row specs are read from the layout
 * manager's "$columnSpecs" and "$rowSpecs" string properties into tags, copied as size arrays into
 * a live TableLayout, and written back encoded after edits. Components are placed by
 * col1/row1/col2/row2 constraints, which the constraint accessor turns into a start and a span.
 * refreshLayout pushes the tag sizes into the existing layout and lays the container out again.
 * getBorderStyle reads the column and row pixel bounds of the last layout to draw the grid.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagSpec;
import com.garvodor.runtime.TableConstraints;
import com.garvodor.runtime.TableSpec;

import java.awt.Container;
import java.beans.PropertyDescriptor;

import javax.swing.Action;

import info.clearthought.layout.TableLayout;

/**
 * Handler of TableLayout containers. Columns and rows are the table specs of the layout manager:
 * default alignment and size.
 */
class TableLayoutAdapter
	extends FormComponentBase
{
	/**
	 * Builds the HTML tooltip of a column or row header from its TableSpec. The TableLayout
	 * constants are checked first and named in words. Sizes strictly between 0 and 1 become a
	 * percentage, and anything else becomes pixels: 0.25 gives "25%", and 120.0 gives "120px".
	 */
	static String tooltipFor( ValueTag entry ) {
		TableSpec spec = (TableSpec) entry.getValue();
		double size = spec.getSize();
		String sizeText = (size == TableLayout.FILL) ? "fill"
			: (size == TableLayout.PREFERRED) ? "preferred"
			: (size == TableLayout.MINIMUM) ? "minimum"
			: (size > 0 && size < 1) ? Math.round( size * 100 ) + "%"
			: Math.round( size ) + "px";
		// The alignment name comes from GridBagSpec.toString of the spec's default alignment,
		// lower-cased for display.
		return "<html>Alignment: <b>" + GridBagSpec.toString( spec.getDefaultAlignment() ).toLowerCase() +
			"</b><br>Size: <b>" + sizeText + "</b></html>";
	}

	@Override
	public Class<?> getLayoutClass() {
		return TableLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return TableConstraints.class;
	}

	/**
	 * Triples of display name, TableLayout constant and the constant's qualified name, which are
	 * the choices of the hAlign constraint.
	 */
	private static final Object[] hAligns = {
		"left", TableLayout.LEFT, "TableLayout.LEFT",
		"center", TableLayout.CENTER, "TableLayout.CENTER",
		"full", TableLayout.FULL, "TableLayout.FULL",
		"right", TableLayout.RIGHT, "TableLayout.RIGHT",
	};
	/**
	 * The same triples for vAlign, with top and bottom in place of left and right.
	 */
	private static final Object[] vAligns = {
		"top", TableLayout.TOP, "TableLayout.TOP",
		"center", TableLayout.CENTER, "TableLayout.CENTER",
		"full", TableLayout.FULL, "TableLayout.FULL",
		"bottom", TableLayout.BOTTOM, "TableLayout.BOTTOM",
	};

	/** The first and last column and row of a component, and its alignments in them. */
	private static final PropertyDescriptor[] constraintProperties = constraintDescriptors(
		"col1", int.class, 0, null,
		"row1", int.class, 0, null,
		"col2", int.class, 0, null,
		"row2", int.class, 0, null,
		"hAlign", int.class, TableLayout.FULL, hAligns,
		"vAlign", int.class, TableLayout.FULL, vAligns );

	@Override
	public PropertyDescriptor[] getContainerPropertyDescriptors() {
		return constraintProperties;
	}

	@Override
	public PropertyHolder createLayout( DesignContainer container, FormLayoutManager layout ) {
		reloadTags( layout );
		// reloadTags must run first, so that columnTags and rowTags match the layout manager's
		// current spec strings before their sizes are copied; unset gaps become 0.
		TableLayoutWithOwner tableLayout = new TableLayoutWithOwner( this, sizes( columnTags ), sizes( rowTags ) );
		tableLayout.setHGap( layout.getPropertyInt( "hGap", 0 ) );
		tableLayout.setVGap( layout.getPropertyInt( "vGap", 0 ) );
		return ComponentUtils2.wrapValue( tableLayout );
	}

	/**
	 * Keeps only the size of each TableSpec, in tag order, because that is the array TableLayout
	 * takes; an empty tag list gives an empty array.
	 */
	private static double[] sizes( java.util.List<ValueTag> tags ) {
		double[] sizes = new double[tags.size()];
		for( int i = 0; i < sizes.length; i++ )
			sizes[i] = ((TableSpec) tags.get( i ).getValue()).getSize();
		return sizes;
	}

	/**
	 * The layout, which knows the minimum sizes of the columns.
	 */
	Object getHeaderModel() {
		return getLayout();
	}

	@Override
	protected void refreshLayout() {
		// Reuses the live layout object, so setColumn and setRow replace its size arrays in place.
		TableLayout layout = (TableLayout) getLayout();
		layout.setColumn( sizes( columnTags ) );
		layout.setRow( sizes( rowTags ) );
		Container container = getContainer();
		// Invalidate followed by validate makes the container lay out again with the new sizes;
		// this is skipped while no container is attached.
		if( container != null ) {
			container.invalidate();
			container.validate();
			container.repaint();
		}
		// Runs after validation, so the headers are rebuilt while the layout already holds the new
		// sizes.
		rebuildHeaders();
	}

	@Override
	public BorderStyle getBorderStyle() {
		TableModel layout = (TableModel) getLayout();
		Container container = getContainer();
		boolean leftToRight = container.getComponentOrientation().isLeftToRight();
		// getOrigins gives start/end pixel pairs per column from the last layout, or a single 0
		// when there is none.
		int[] columns = layout.getOrigins( true );
		if( !leftToRight && columns.length > 1 ) {
			// right-to-left: the columns are mirrored, so the pixel order is reversed
			int[] mirrored = new int[columns.length];
			// Example: in a container 100 pixels wide, the pairs [0, 30, 30, 100] become [0, 70,
			// 70, 100]. Each x maps to width minus x, and the index is reversed so the array stays
			// ascending.
			for( int i = 0; i < columns.length; i++ )
				mirrored[columns.length - 1 - i] = container.getWidth() - columns[i];
			columns = mirrored;
		}
		return new BorderStyle( 0, columns, layout.getOrigins( false ), null, null, leftToRight, true );
	}

	@Override
	public LayoutOptions getLayoutOptions( FormProject project ) {
		return new TableLayoutOptionsPanel();
	}

	//---- columns and rows ----

	@Override
	public int getFirstIndex() {
		// Indices start at 0, the same as the col1 and row1 values in the constraints.
		return 0;
	}

	@Override
	protected ValueTag[] loadTags( FormLayoutManager layout, boolean columns ) {
		// Each decoded spec becomes one tag, so the tag index equals the column or row index.
		TableSpec[] specs = TableSpec.decodeSpecs( layout.getPropertyString( columns ? "$columnSpecs" : "$rowSpecs", null ) );
		ValueTag[] tags = new ValueTag[specs.length];
		for( int i = 0; i < specs.length; i++ )
			tags[i] = new ValueTag( specs[i] );
		return tags;
	}

	@Override
	protected void storeTags( FormLayoutManager layout, boolean columns, ValueTag[] tags ) {
		// Inverse of loadTags: every tag must hold a TableSpec or the cast throws, and the encoded
		// string replaces the whole property.
		TableSpec[] specs = new TableSpec[tags.length];
		for( int i = 0; i < tags.length; i++ )
			specs[i] = (TableSpec) tags[i].getValue();
		layout.setPropertyString( columns ? "$columnSpecs" : "$rowSpecs", TableSpec.encodeSpecs( specs ) );
	}

	@Override
	protected boolean isTagProperty( String name ) {
		// Only these two names count as tag properties; any other layout property, such as hGap,
		// does not.
		return name.equals( "$columnSpecs" ) || name.equals( "$rowSpecs" );
	}

	/**
	 * The cell of TableLayout constraints is its first and last column (or row).
	 */
	@Override
	public ConstraintAccessor getConstraintAccessor( boolean columns ) {
		// The accessor reads and writes the first and last index properties of the chosen axis and
		// converts them to a start and a span.
		String first = columns ? "col1" : "row1";
		String last = columns ? "col2" : "row2";
		return new ConstraintAccessor() {
			@Override
			public int getStart( FormLayoutConstraints constraints ) {
				return constraints.getPropertyInt( first, 0 );
			}

			@Override
			public int getSize( FormLayoutConstraints constraints ) {
				// The span is last minus first plus one, and never below 1. A missing last index
				// defaults to the first, so a component with only col1 = 3 spans one column. With
				// col1 = 2 and col2 = 4, the span is 3.
				return Math.max( constraints.getPropertyInt( last, getStart( constraints ) ) - getStart( constraints ) + 1, 1 );
			}

			@Override
			public void setStart( FormLayoutConstraints constraints, int value ) {
				// The size is read before the first index is overwritten, so a move keeps the
				// span: start 2 with size 3 moved to 5 sets first to 5 and last to 7.
				int size = getSize( constraints );
				constraints.setPropertyInt( first, value, 0 );
				constraints.setPropertyInt( last, value + size - 1, 0 );
			}

			@Override
			public void setSize( FormLayoutConstraints constraints, int value ) {
				// Only the last index changes; a size of 1 makes last equal to first.
				constraints.setPropertyInt( last, getStart( constraints ) + value - 1, 0 );
			}

			@Override
			public int getDefaultOffset() {
				return 0;
			}
		};
	}

	/**
	 * TableLayout grids have no gap lines.
	 */
	@Override
	protected ValueTag newLine( boolean columns, boolean gap ) {
		// The gap flag is not used; every new column or row is a default TableSpec.
		return new ValueTag( new TableSpec() );
	}

	/**
	 * The default alignments: left (top), center, right (bottom) and fill.
	 */
	@Override
	protected void addLineActions( ActionList actions, boolean columns ) {
		// The four alignment actions form one group, and each one uses the column or row variant
		// of its ListSizing kind, depending on the axis.
		actions.addGroup( new Action[] {
			new TableAlignmentList( this, columns, columns ? ListSizing.COLUMN_LEFT : ListSizing.ROW_TOP, columns ? 2 : 1 ),
			new TableAlignmentList( this, columns, columns ? ListSizing.COLUMN_CENTER : ListSizing.ROW_CENTER, 0 ),
			new TableAlignmentList( this, columns, columns ? ListSizing.COLUMN_RIGHT : ListSizing.ROW_BOTTOM, columns ? 4 : 3 ),
			new TableAlignmentList( this, columns, columns ? ListSizing.COLUMN_FILL : ListSizing.ROW_FILL, 5 ),
		} );
	}

	@Override
	protected Class<? extends IconCountPanel> getColumnCellClass() {
		return ColumnHeaderRenderer.class;
	}
}
