/*
 * Converts a container between TableLayout and the neutral GridLayoutModel, in both directions.
 * applyLayout writes the column and row specs, the gaps, and one col1/row1/col2/row2 constraint
 * per component. extractLayout reads them back, parsing the spec strings itself and adding columns
 * and rows until every component's cell fits. Sizes keep only whether they fill: a positive resize
 * weight becomes TableLayout.FILL, and on the way back FILL becomes 1.0 and any other size 0.0.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagSpec;
import com.garvodor.runtime.TableConstraints;
import com.garvodor.runtime.TableSpec;

import info.clearthought.layout.TableLayout;

/**
 * Converts between TableLayout and the grid model of layout conversions. Growing columns and
 * rows fill the free space, the others get their preferred size.
 */
class TableLayoutHandler
{
	private TableLayoutHandler() {
	}

	static void applyLayout( GridLayoutModel model, FormContainer container ) {
		FormLayoutManager layout = new FormLayoutManager( TableLayout.class );
		layout.setProperty( "$columnSpecs", TableSpec.encodeSpecs( toTableSpecs( model.columnSpecs ) ) );
		layout.setProperty( "$rowSpecs", TableSpec.encodeSpecs( toTableSpecs( model.rowSpecs ) ) );
		layout.setPropertyInt( "hGap", model.hGap, 0 );
		layout.setPropertyInt( "vGap", model.vGap, 0 );

		container.setLayout( layout );
		// model.groups must run parallel to model.components: the cell at index i places component
		// i.
		for( int i = 0; i < model.components.length; i++ ) {
			GridCell cell = model.groups[i];
			FormLayoutConstraints constraints = new FormLayoutConstraints( TableConstraints.class );
			constraints.setPropertyInt( "col1", cell.gridX );
			constraints.setPropertyInt( "row1", cell.gridY );
			// The last index is start plus span minus one, so a cell at gridX 2 with gridWidth 3
			// covers columns 2 to 4.
			constraints.setPropertyInt( "col2", cell.gridX + cell.gridWidth - 1 );
			constraints.setPropertyInt( "row2", cell.gridY + cell.gridHeight - 1 );
			layout.setConstraints( model.components[i], constraints );
		}
	}

	private static TableSpec[] toTableSpecs( LayoutSpec[] specs ) {
		TableSpec[] tableSpecs = new TableSpec[specs.length];
		for( int i = 0; i < specs.length; i++ ) {
			tableSpecs[i] = new TableSpec( specs[i].defaultAlignment,
				(specs[i].resizeWeight > 0) ? TableLayout.FILL : TableLayout.PREFERRED );
		}
		return tableSpecs;
	}

	static GridLayoutModel extractLayout( FormContainer container ) {
		FormLayoutManager layout = container.getLayout();
		LayoutSpec[] columnSpecs = decodeSpecs( layout.getPropertyString( "$columnSpecs", "" ) );
		LayoutSpec[] rowSpecs = decodeSpecs( layout.getPropertyString( "$rowSpecs", "" ) );

		FormComponent[] components = container.getComponents();
		GridCell[] cells = new GridCell[components.length];
		int columnCount = columnSpecs.length;
		int rowCount = rowSpecs.length;
		for( int i = 0; i < components.length; i++ ) {
			cells[i] = convertConstraints( components[i].getConstraints() );
			// The counts grow to the furthest cell end. A component at gridX 5 with width 2 forces
			// at least 7 columns, even if fewer specs were stored.
			columnCount = Math.max( columnCount, cells[i].gridX + cells[i].gridWidth );
			rowCount = Math.max( rowCount, cells[i].gridY + cells[i].gridHeight );
		}
		return new GridLayoutModel( extend( columnSpecs, columnCount ), extend( rowSpecs, rowCount ),
			layout.getPropertyInt( "hGap", 0 ), layout.getPropertyInt( "vGap", 0 ), components, cells );
	}

	/**
	 * Decodes specs "ALIGNMENT:size, ..."; a size that fills the free space grows.
	 */
	private static LayoutSpec[] decodeSpecs( String s ) {
		String[] parts = StringUtils.split( s, "," );
		LayoutSpec[] specs = new LayoutSpec[parts.length];
		for( int i = 0; i < parts.length; i++ ) {
			String part = parts[i].trim();
			// Without a colon, sep is -1: the whole part is parsed as the size and the alignment
			// name is empty. A size that is not a number throws NumberFormatException.
			int sep = part.indexOf( ':' );
			double size = Double.parseDouble( part.substring( sep + 1 ) );
			specs[i] = new LayoutSpec( alignmentOf( part.substring( 0, Math.max( sep, 0 ) ) ), 0, (size == TableLayout.FILL) ? 1.0 : 0.0 );
		}
		return specs;
	}

	private static int alignmentOf( String name ) {
		// Tries each alignment index from 0 to LayoutSpec.BASELINE against its GridBagSpec name;
		// an unknown name falls back to LayoutSpec.FILL.
		for( int i = 0; i <= LayoutSpec.BASELINE; i++ ) {
			if( GridBagSpec.toString( i ).equals( name ) )
				return i;
		}
		return LayoutSpec.FILL;
	}

	private static LayoutSpec[] extend( LayoutSpec[] specs, int count ) {
		LayoutSpec[] result = new LayoutSpec[count];
		for( int i = 0; i < count; i++ )
			result[i] = (i < specs.length) ? specs[i] : new LayoutSpec();
		return result;
	}

	static GridCell convertConstraints( FormLayoutConstraints constraints ) {
		// A component without constraints sits in a single cell at column 0, row 0.
		if( constraints == null )
			return new GridCell( 0, 0, 1, 1 );
		int col1 = constraints.getPropertyInt( "col1", 0 );
		int row1 = constraints.getPropertyInt( "row1", 0 );
		// The span is last minus first plus one, and at least 1; a missing last index gives a span
		// of 1.
		return new GridCell( col1, row1,
			Math.max( constraints.getPropertyInt( "col2", col1 ) - col1 + 1, 1 ),
			Math.max( constraints.getPropertyInt( "row2", row1 ) - row1 + 1, 1 ) );
	}
}
