/*
 * Form designer support for GridBagLayout. Column and row specs are kept in the layout manager as
 * encoded "$columnSpecs" and "$rowSpecs" strings, loaded into tags and written back when edited.
 * createLayout and refreshLayout copy each spec's minimum size and resize weight into the
 * GridBagLayout's width, height and weight arrays. getBorderStyle reads the computed grid back to
 * give column and row boundaries. The constraint properties describe the GridBagConstraints
 * fields, with the defaults of a new GridBagConstraints.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.GridBagSpec;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.beans.PropertyDescriptor;

/**
 * Handler of GridBagLayout containers. Columns and rows are the GridBag specs of the layout
 * manager: default alignment, minimum size and resize weight.
 */
public class GridBagLayoutAdapter
	extends FormComponentBase
{
	/**
	 * Rows and columns share one tool tip format built by specText.
	 */
	static String toolTipFor( ValueTag rowEntry ) {
		return specText( (GridBagSpec) rowEntry.getValue() );
	}

	static String getColumnToolTipText( ValueTag columnEntry ) {
		return specText( (GridBagSpec) columnEntry.getValue() );
	}

	private static String specText( GridBagSpec spec ) {
		// A spec with minimum size 20 and weight 0.5 shows the lines "Minimum size: 20" and
		// "Resize weight: 0.5" in bold values, after its lower-cased alignment name.
		return "<html>Alignment: <b>" + GridBagSpec.toString( spec.getDefaultAlignment() ).toLowerCase() +
			"</b><br>Minimum size: <b>" + spec.getMinimumSize() +
			"</b><br>Resize weight: <b>" + spec.getResizeWeight() + "</b></html>";
	}

	@Override
	public Class<?> getLayoutClass() {
		return GridBagLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return GridBagConstraintsEx.class;
	}

	/**
	 * Triples of display name, constant value and Java expression for each anchor; fills below use
	 * the same layout.
	 */
	private static final Object[] anchors = {
		"CENTER", GridBagConstraints.CENTER, "GridBagConstraints.CENTER",
		"NORTH", GridBagConstraints.NORTH, "GridBagConstraints.NORTH",
		"NORTHEAST", GridBagConstraints.NORTHEAST, "GridBagConstraints.NORTHEAST",
		"EAST", GridBagConstraints.EAST, "GridBagConstraints.EAST",
		"SOUTHEAST", GridBagConstraints.SOUTHEAST, "GridBagConstraints.SOUTHEAST",
		"SOUTH", GridBagConstraints.SOUTH, "GridBagConstraints.SOUTH",
		"SOUTHWEST", GridBagConstraints.SOUTHWEST, "GridBagConstraints.SOUTHWEST",
		"WEST", GridBagConstraints.WEST, "GridBagConstraints.WEST",
		"NORTHWEST", GridBagConstraints.NORTHWEST, "GridBagConstraints.NORTHWEST",
	};
	private static final Object[] fills = {
		"NONE", GridBagConstraints.NONE, "GridBagConstraints.NONE",
		"HORIZONTAL", GridBagConstraints.HORIZONTAL, "GridBagConstraints.HORIZONTAL",
		"VERTICAL", GridBagConstraints.VERTICAL, "GridBagConstraints.VERTICAL",
		"BOTH", GridBagConstraints.BOTH, "GridBagConstraints.BOTH",
	};

	/** The GridBag constraints, with the values of a new GridBagConstraints as defaults. */
	private static final PropertyDescriptor[] constraintProperties = constraintDescriptors(
		"gridx", int.class, GridBagConstraints.RELATIVE, null,
		"gridy", int.class, GridBagConstraints.RELATIVE, null,
		"gridwidth", int.class, 1, null,
		"gridheight", int.class, 1, null,
		"weightx", double.class, 0.0, null,
		"weighty", double.class, 0.0, null,
		"anchor", int.class, GridBagConstraints.CENTER, anchors,
		"fill", int.class, GridBagConstraints.NONE, fills,
		"insets", Insets.class, new Insets( 0, 0, 0, 0 ), null,
		"ipadx", int.class, 0, null,
		"ipady", int.class, 0, null );

	@Override
	public PropertyDescriptor[] getContainerPropertyDescriptors() {
		return constraintProperties;
	}

	@Override
	public PropertyHolder createLayout( DesignContainer container, FormLayoutManager layout ) {
		// Tags are reloaded from the layout manager first, so the new layout reflects the stored
		// specs.
		reloadTags( layout );
		GridBagLayout gridBagLayout = new GridBagLayout();
		applySpecs( gridBagLayout );
		return ComponentUtils2.wrapValue( gridBagLayout );
	}

	/**
	 * The minimum sizes and resize weights of the columns and rows.
	 */
	private void applySpecs( GridBagLayout layout ) {
		// The arrays are replaced whole and sized to the spec count, so removing a column shrinks
		// them too; GridBagLayout uses them as minimum sizes and weights of the leading columns
		// and rows.
		layout.columnWidths = new int[columnTags.size()];
		layout.columnWeights = new double[columnTags.size()];
		for( int i = 0; i < columnTags.size(); i++ ) {
			GridBagSpec spec = (GridBagSpec) columnTags.get( i ).getValue();
			layout.columnWidths[i] = spec.getMinimumSize();
			layout.columnWeights[i] = spec.getResizeWeight();
		}
		layout.rowHeights = new int[rowTags.size()];
		layout.rowWeights = new double[rowTags.size()];
		for( int i = 0; i < rowTags.size(); i++ ) {
			GridBagSpec spec = (GridBagSpec) rowTags.get( i ).getValue();
			layout.rowHeights[i] = spec.getMinimumSize();
			layout.rowWeights[i] = spec.getResizeWeight();
		}
	}

	@Override
	protected void refreshLayout() {
		// Copies the current tags into the live layout, then invalidate and validate force a
		// layout pass before the headers are rebuilt against the new grid.
		applySpecs( (GridBagLayout) getLayout() );
		Container container = getContainer();
		// With no container there is nothing to lay out, but the headers are still rebuilt.
		if( container != null ) {
			container.invalidate();
			container.validate();
			container.repaint();
		}
		rebuildHeaders();
	}

	@Override
	public BorderStyle getBorderStyle() {
		GridBagLayout layout = (GridBagLayout) getLayout();
		Container container = getContainer();
		// Index 0 holds the column widths and index 1 the row heights from the last layout, and
		// the origin is the grid's top-left corner.
		int[][] dimensions = layout.getLayoutDimensions();
		Point origin = layout.getLayoutOrigin();
		boolean leftToRight = container.getComponentOrientation().isLeftToRight();
		// Columns follow the container's orientation, while rows always run top to bottom, hence
		// true.
		return new BorderStyle( 0, origins( origin.x, dimensions[0], leftToRight ),
			origins( origin.y, dimensions[1], true ), null, null, leftToRight, true );
	}

	/**
	 * Start/end pairs in pixel order; right-to-left grids start with the last column.
	 */
	private static int[] origins( int start, int[] sizes, boolean forward ) {
		// An empty grid yields just the start position.
		if( sizes.length == 0 )
			return new int[] { start };
		// Start 10 and sizes {30, 20} give {10, 40, 40, 60}; walked backwards they give {10, 30,
		// 30, 60}.
		int[] origins = new int[sizes.length * 2];
		int pos = start;
		for( int i = 0; i < sizes.length; i++ ) {
			int size = sizes[forward ? i : sizes.length - 1 - i];
			origins[i * 2] = pos;
			origins[i * 2 + 1] = pos + size;
			pos += size;
		}
		return origins;
	}

	/**
	 * Where the minimum size of each column and row ends.
	 */
	GridLayoutInfo getLayoutInfo() {
		return new GridLayoutInfo( minimumSizes( columnTags ), minimumSizes( rowTags ) );
	}

	private static int[] minimumSizes( java.util.List<ValueTag> tags ) {
		int[] sizes = new int[tags.size()];
		for( int i = 0; i < sizes.length; i++ ) {
			int size = ((GridBagSpec) tags.get( i ).getValue()).getMinimumSize();
			// A minimum of zero or less becomes -1: minimums {0, 25} give {-1, 25}.
			sizes[i] = (size > 0) ? size : -1;
		}
		return sizes;
	}

	@Override
	public LayoutOptions getLayoutOptions( FormProject project ) {
		return new GridBagOptionsPanel( GridDefaultSettings.load( project ) );
	}

	//---- columns and rows ----

	@Override
	public int getFirstIndex() {
		// Columns and rows are numbered from 0, as gridx and gridy are.
		return 0;
	}

	@Override
	protected ValueTag[] loadTags( FormLayoutManager layout, boolean columns ) {
		GridBagSpec[] specs = GridBagSpec.decodeSpecs( layout.getPropertyString( columns ? "$columnSpecs" : "$rowSpecs", null ) );
		ValueTag[] tags = new ValueTag[specs.length];
		for( int i = 0; i < specs.length; i++ )
			tags[i] = new ValueTag( specs[i] );
		return tags;
	}

	@Override
	protected void storeTags( FormLayoutManager layout, boolean columns, ValueTag[] tags ) {
		GridBagSpec[] specs = new GridBagSpec[tags.length];
		for( int i = 0; i < tags.length; i++ )
			specs[i] = (GridBagSpec) tags[i].getValue();
		// Tags are encoded in column or row order into one string property.
		layout.setPropertyString( columns ? "$columnSpecs" : "$rowSpecs", GridBagSpec.encodeSpecs( specs ) );
	}

	@Override
	protected boolean isTagProperty( String name ) {
		// These must be the same two names that loadTags and storeTags use.
		return name.equals( "$columnSpecs" ) || name.equals( "$rowSpecs" );
	}

	@Override
	public ConstraintAccessor getConstraintAccessor( boolean columns ) {
		return columns
			? new ConstraintIntProperty( "gridx", "gridwidth", 0 )
			: new ConstraintIntProperty( "gridy", "gridheight", 0 );
	}

	/**
	 * The default spec of new lines; GridBag grids have no gap lines.
	 */
	@Override
	protected ValueTag newLine( boolean columns, boolean gap ) {
		// Defaults are loaded from the project on every call, so a changed project setting applies
		// to the next new line.
		GridDefaultSettings defaults = GridDefaultSettings.load( getContext().getDesignContext().getProject() );
		return new ValueTag( columns ? defaults.getColumnSpec() : defaults.getRowSpec() );
	}

	@Override
	protected void addLineActions( ActionList actions, boolean columns ) {
		// Adds one group action that opens the line panel for the column or row.
		actions.addGroup( new ShowComponentDialogAction( this, columns, GridBagLinePanel.class ) );
	}

	@Override
	protected Class<? extends IconCountPanel> getColumnCellClass() {
		return GridColumnHeader.class;
	}

	@Override
	protected Class<? extends ChildPanel> getRowCellClass() {
		return GridBagAlignmentHeader.class;
	}
}
