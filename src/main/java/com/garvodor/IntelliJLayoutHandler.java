/*
 * applyLayout writes a grid model back into a container as a GridLayoutManager entry with one
 * GridConstraints per component. extractLayout does the reverse and builds one empty LayoutSpec
 * per column and row. The counts in extractLayout grow to cover every component, so a cell beyond
 * the stored counts still gets its column or row.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

/**
 * Converts between GridLayoutManager and the grid model of layout conversions. The numbers of
 * columns and rows are kept in the layout properties "$columnCount" and "$rowCount".
 */
class IntelliJLayoutHandler
{
	private IntelliJLayoutHandler() {
	}

	static void applyLayout( GridLayoutModel model, FormContainer container ) {
		FormLayoutManager layout = new FormLayoutManager( GridLayoutManager.class );
		// The counts come from the spec arrays, so they match the model even when the stored
		// counts were smaller.
		layout.setPropertyInt( "$columnCount", model.columnSpecs.length );
		layout.setPropertyInt( "$rowCount", model.rowSpecs.length );
		layout.setPropertyInt( "$hGap", model.hGap, 0 );
		layout.setPropertyInt( "$vGap", model.vGap, 0 );

		container.setLayout( layout );
		// components[i] uses the cell at the same index in groups, so groups must be at least as
		// long as components.
		for( int i = 0; i < model.components.length; i++ ) {
			GridCell cell = model.groups[i];
			FormLayoutConstraints constraints = new FormLayoutConstraints( GridConstraints.class );
			constraints.setPropertyInt( "column", cell.gridX );
			constraints.setPropertyInt( "row", cell.gridY );
			constraints.setPropertyInt( "colSpan", cell.gridWidth, 1 );
			constraints.setPropertyInt( "rowSpan", cell.gridHeight, 1 );
			// extractLayout reads no fill, so every component is written back with FILL_BOTH.
			constraints.setPropertyInt( "fill", GridConstraints.FILL_BOTH );
			layout.setConstraints( model.components[i], constraints );
		}
	}

	static GridLayoutModel extractLayout( FormContainer container ) {
		FormLayoutManager layout = container.getLayout();
		FormComponent[] components = container.getComponents();
		GridCell[] cells = new GridCell[components.length];
		// The stored counts, defaulting to 1, are only the starting point.
		int columnCount = layout.getPropertyInt( "$columnCount", 1 );
		int rowCount = layout.getPropertyInt( "$rowCount", 1 );
		for( int i = 0; i < components.length; i++ ) {
			cells[i] = convertConstraints( components[i].getConstraints() );
			// e.g. a $columnCount of 2 and a component at column 2 with colSpan 2 give 4 columns.
			columnCount = Math.max( columnCount, cells[i].gridX + cells[i].gridWidth );
			rowCount = Math.max( rowCount, cells[i].gridY + cells[i].gridHeight );
		}
		return new GridLayoutModel( specs( columnCount ), specs( rowCount ),
			layout.getPropertyInt( "$hGap", 0 ), layout.getPropertyInt( "$vGap", 0 ), components, cells );
	}

	private static LayoutSpec[] specs( int count ) {
		LayoutSpec[] specs = new LayoutSpec[count];
		// Specs are fresh defaults; no column or row settings are read from the layout.
		for( int i = 0; i < count; i++ )
			specs[i] = new LayoutSpec();
		return specs;
	}

	static GridCell convertConstraints( FormLayoutConstraints constraints ) {
		if( constraints == null )
			return new GridCell( 0, 0, 1, 1 );
		// Spans below 1 are raised to 1, so each cell covers at least one column and one row, e.g.
		// colSpan 0 gives width 1.
		return new GridCell( constraints.getPropertyInt( "column", 0 ), constraints.getPropertyInt( "row", 0 ),
			Math.max( constraints.getPropertyInt( "colSpan", 1 ), 1 ), Math.max( constraints.getPropertyInt( "rowSpan", 1 ), 1 ) );
	}
}
