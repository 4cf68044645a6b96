/*
 * Converts between a FormLayout container and a GridLayoutModel. applyLayout writes spec strings
 * with a gap line between neighbouring tracks and moves each model cell to odd FormLayout indices.
 * extractLayout decodes the specs and cell constraints, keeps only the tracks in which some
 * component starts or ends, and renumbers the cells onto them. Model indices start at 0,
 * FormLayout indices at 1.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

/**
 * Converts between JGoodies FormLayout and the grid model of layout conversions. Gap columns and
 * rows of a FormLayout are left out of the model and put between the tracks again.
 */
class FormLayoutHandler
{
	private FormLayoutHandler() {
	}

	/**
	 * Sets a FormLayout with the tracks and cells of the model; a gap column or row lies between
	 * any two of them.
	 */
	static void applyLayout( GridLayoutModel model, FormContainer container, FormViewAccess view ) {
		FormLayoutManager layout = new FormLayoutManager( FormLayout.class );
		layout.setProperty( "$columnSpecs", encodeSpecs( model.columnSpecs, true, model.hGap ) );
		layout.setProperty( "$rowSpecs", encodeSpecs( model.rowSpecs, false, model.vGap ) );

		container.setLayout( layout );
		for( int i = 0; i < model.components.length; i++ ) {
			GridCell cell = model.groups[i];
			FormLayoutConstraints constraints = new FormLayoutConstraints( CellConstraints.class );
			// Model track n lands on FormLayout index 2n+1, skipping the gap lines: x 0, 1 and 2
			// become 1, 3 and 5. A span of w tracks covers those tracks plus the w-1 gaps between
			// them, 2w-1, so a width of 2 becomes 3.
			constraints.setPropertyInt( "gridX", cell.gridX * 2 + 1 );
			constraints.setPropertyInt( "gridY", cell.gridY * 2 + 1 );
			constraints.setPropertyInt( "gridWidth", cell.gridWidth * 2 - 1, 1 );
			constraints.setPropertyInt( "gridHeight", cell.gridHeight * 2 - 1, 1 );
			layout.setConstraints( model.components[i], constraints );
		}
	}

	private static String encodeSpecs( LayoutSpec[] specs, boolean columns, int gap ) {
		// A positive model gap becomes a pixel spec such as "5px"; otherwise "$lcgap" is used for
		// columns and "$lgap" for rows.
		String gapSpec = (gap > 0) ? gap + "px" : (columns ? "$lcgap" : "$lgap");
		StringBuilder buf = new StringBuilder();
		for( LayoutSpec spec : specs ) {
			// Gaps go only between tracks, so three tracks give track, gap, track, gap, track.
			if( buf.length() > 0 )
				buf.append( ", " ).append( gapSpec ).append( ", " );
			// A zero or negative weight means the track does not grow.
			double weight = (spec.resizeWeight > 0) ? spec.resizeWeight : FormSpec.NO_GROW;
			buf.append( columns
				? FormSpecCoder.encodeColumnSpec( new ColumnSpec( toFormAlignment( spec.defaultAlignment, true ), Sizes.DEFAULT, weight ) )
				: FormSpecCoder.encodeRowSpec( new RowSpec( toFormAlignment( spec.defaultAlignment, false ), Sizes.DEFAULT, weight ) ) );
		}
		return buf.toString();
	}

	private static FormSpec.DefaultAlignment toFormAlignment( int alignment, boolean columns ) {
		switch( alignment ) {
			case LayoutSpec.CENTER:	return columns ? ColumnSpec.CENTER : RowSpec.CENTER;
			case LayoutSpec.LEFT:	return ColumnSpec.LEFT;
			case LayoutSpec.RIGHT:	return ColumnSpec.RIGHT;
			case LayoutSpec.TOP:	return RowSpec.TOP;
			case LayoutSpec.BOTTOM:	return RowSpec.BOTTOM;
			case LayoutSpec.FILL:	return columns ? ColumnSpec.FILL : RowSpec.FILL;
			// Any unknown alignment becomes the column or row default.
			default:				return columns ? ColumnSpec.DEFAULT : RowSpec.DEFAULT;
		}
	}

	private static int toLayoutAlignment( FormSpec.DefaultAlignment alignment ) {
		if( alignment == ColumnSpec.LEFT )
			return LayoutSpec.LEFT;
		if( alignment == ColumnSpec.RIGHT )
			return LayoutSpec.RIGHT;
		if( alignment == RowSpec.TOP )
			return LayoutSpec.TOP;
		if( alignment == RowSpec.BOTTOM )
			return LayoutSpec.BOTTOM;
		if( alignment == ColumnSpec.CENTER || alignment == RowSpec.CENTER )
			return LayoutSpec.CENTER;
		// Fill and every alignment not matched above map to FILL.
		return LayoutSpec.FILL;
	}

	/**
	 * The grid of the FormLayout without the tracks in which no component starts or ends.
	 */
	static GridLayoutModel extractLayout( FormContainer container, FormViewAccess view ) {
		FormLayoutManager layout = container.getLayout();
		ColumnSpec[] columnSpecs = ColumnSpec.decodeSpecs( layout.getPropertyString( "$columnSpecs", "" ) );
		RowSpec[] rowSpecs = RowSpec.decodeSpecs( layout.getPropertyString( "$rowSpecs", "" ) );

		FormComponent[] components = container.getComponents();
		GridCell[] cells = new GridCell[components.length];
		for( int i = 0; i < components.length; i++ )
			cells[i] = convertConstraints( components[i].getConstraints() );

		// The maps are sized to cover cells that reach past the declared specs.
		int[] columnMap = usedTracks( cells, columnSpecs.length, true );
		int[] rowMap = usedTracks( cells, rowSpecs.length, false );
		for( GridCell cell : cells ) {
			// The end tracks are read before gridX and gridY are overwritten, and the spans are
			// then recomputed between the renumbered ends. Example: if the used tracks are 0, 2
			// and 4, a cell at x 0 with width 3 ends on track 2 and becomes x 0, width 2.
			int x2 = columnMap[cell.gridX + cell.gridWidth - 1];
			int y2 = rowMap[cell.gridY + cell.gridHeight - 1];
			cell.gridX = columnMap[cell.gridX];
			cell.gridY = rowMap[cell.gridY];
			cell.gridWidth = x2 - cell.gridX + 1;
			cell.gridHeight = y2 - cell.gridY + 1;
		}
		// The extracted model always has gaps of 0.
		return new GridLayoutModel( layoutSpecs( columnSpecs, columnMap ), layoutSpecs( rowSpecs, rowMap ),
			0, 0, components, cells );
	}

	/**
	 * Maps each track in which a component starts or ends to its index among those tracks; the
	 * other tracks to -1.
	 */
	private static int[] usedTracks( GridCell[] cells, int specCount, boolean columns ) {
		// Starting at the spec count makes the map cover every spec, even when no component
		// reaches the last ones.
		int count = specCount;
		for( GridCell cell : cells )
			count = Math.max( count, columns ? cell.gridX + cell.gridWidth : cell.gridY + cell.gridHeight );

		int[] map = new int[count];
		for( GridCell cell : cells ) {
			// Only the first and last track of a span are marked, so tracks inside a span that no
			// cell starts or ends in map to -1 and drop out.
			map[columns ? cell.gridX : cell.gridY] = 1;
			map[columns ? cell.gridX + cell.gridWidth - 1 : cell.gridY + cell.gridHeight - 1] = 1;
		}
		int index = 0;
		for( int i = 0; i < count; i++ )
			map[i] = (map[i] != 0) ? index++ : -1;
		return map;
	}

	private static LayoutSpec[] layoutSpecs( FormSpec[] formSpecs, int[] map ) {
		int count = 0;
		// The highest index plus one is the number of used tracks; this is zero when every entry
		// is -1.
		for( int index : map )
			count = Math.max( count, index + 1 );
		LayoutSpec[] specs = new LayoutSpec[count];
		for( int i = 0; i < map.length; i++ ) {
			if( map[i] >= 0 ) {
				// Tracks past the decoded specs, which only component spans reach, get a default
				// LayoutSpec.
				specs[map[i]] = (i < formSpecs.length)
					? new LayoutSpec( toLayoutAlignment( formSpecs[i].getDefaultAlignment() ), 0, formSpecs[i].getResizeWeight() )
					: new LayoutSpec();
			}
		}
		return specs;
	}

	/**
	 * The cell of CellConstraints; grid indices start at 0.
	 */
	static GridCell convertConstraints( FormLayoutConstraints constraints ) {
		// A component without constraints sits in the first cell with a span of 1.
		if( constraints == null )
			return new GridCell( 0, 0, 1, 1 );
		// Missing values default to 1, and positions shift from 1-based to 0-based; spans are kept
		// as they are.
		return new GridCell( constraints.getPropertyInt( "gridX", 1 ) - 1, constraints.getPropertyInt( "gridY", 1 ) - 1,
			constraints.getPropertyInt( "gridWidth", 1 ), constraints.getPropertyInt( "gridHeight", 1 ) );
	}
}
