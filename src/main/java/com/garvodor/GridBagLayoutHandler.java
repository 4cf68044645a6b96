/*
 * Translates between a GridBagLayout container and GridLayoutModel in both directions. applyLayout
 * writes the model's column and row specs as encoded strings, plus the gaps, onto a new layout
 * manager. It then gives each component grid constraints from the model's cell at the same index.
 * extractLayout decodes those strings, turns each component's constraints into a GridCell, and
 * widens the spec lists so that every cell fits. Both directions carry over the default alignment,
 * minimum size and resize weight of each line.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.GridBagSpec;

import java.awt.GridBagLayout;

/**
 * Converts between GridBagLayout and the grid model of layout conversions. The column and row
 * specs are kept in the layout properties "$columnSpecs" and "$rowSpecs".
 */
class GridBagLayoutHandler
{
	private GridBagLayoutHandler() {
	}

	/**
	 * The model's components and groups arrays are parallel: the cell at index i places component
	 * i.
	 */
	static void applyLayout( GridLayoutModel model, FormContainer container ) {
		FormLayoutManager layout = new FormLayoutManager( GridBagLayout.class );
		layout.setProperty( "$columnSpecs", GridBagSpec.encodeSpecs( toGridBagSpecs( model.columnSpecs ) ) );
		layout.setProperty( "$rowSpecs", GridBagSpec.encodeSpecs( toGridBagSpecs( model.rowSpecs ) ) );
		layout.setPropertyInt( "$hGap", model.hGap, 0 );
		layout.setPropertyInt( "$vGap", model.vGap, 0 );

		container.setLayout( layout );
		for( int i = 0; i < model.components.length; i++ ) {
			GridCell cell = model.groups[i];
			FormLayoutConstraints constraints = new FormLayoutConstraints( GridBagConstraintsEx.class );
			constraints.setPropertyInt( "gridx", cell.gridX );
			constraints.setPropertyInt( "gridy", cell.gridY );
			constraints.setPropertyInt( "gridwidth", cell.gridWidth, 1 );
			constraints.setPropertyInt( "gridheight", cell.gridHeight, 1 );
			layout.setConstraints( model.components[i], constraints );
		}
	}

	private static GridBagSpec[] toGridBagSpecs( LayoutSpec[] specs ) {
		GridBagSpec[] gridBagSpecs = new GridBagSpec[specs.length];
		for( int i = 0; i < specs.length; i++ )
			gridBagSpecs[i] = new GridBagSpec( specs[i].defaultAlignment, specs[i].minimumSize, specs[i].resizeWeight );
		return gridBagSpecs;
	}

	static GridLayoutModel extractLayout( FormContainer container ) {
		FormLayoutManager layout = container.getLayout();
		GridBagSpec[] columnSpecs = GridBagSpec.decodeSpecs( layout.getPropertyString( "$columnSpecs", null ) );
		GridBagSpec[] rowSpecs = GridBagSpec.decodeSpecs( layout.getPropertyString( "$rowSpecs", null ) );

		FormComponent[] components = container.getComponents();
		GridCell[] cells = new GridCell[components.length];
		// Line counts start at the number of stored specs and only grow. For example, a cell at
		// gridx 3 with gridwidth 2 raises two stored column specs to five columns.
		int columnCount = columnSpecs.length;
		int rowCount = rowSpecs.length;
		for( int i = 0; i < components.length; i++ ) {
			cells[i] = convertConstraints( components[i].getConstraints() );
			columnCount = Math.max( columnCount, cells[i].gridX + cells[i].gridWidth );
			rowCount = Math.max( rowCount, cells[i].gridY + cells[i].gridHeight );
		}
		return new GridLayoutModel( toLayoutSpecs( columnSpecs, columnCount ), toLayoutSpecs( rowSpecs, rowCount ),
			layout.getPropertyInt( "$hGap", 0 ), layout.getPropertyInt( "$vGap", 0 ), components, cells );
	}

	private static LayoutSpec[] toLayoutSpecs( GridBagSpec[] gridBagSpecs, int count ) {
		LayoutSpec[] specs = new LayoutSpec[count];
		for( int i = 0; i < count; i++ ) {
			// Lines beyond the stored specs, added for cells that reach past them, get
			// GridBagSpec.DEFAULT.
			GridBagSpec spec = (i < gridBagSpecs.length) ? gridBagSpecs[i] : GridBagSpec.DEFAULT;
			// The constructor receives 0 as the minimum size, and the stored minimum size is
			// assigned afterwards.
			specs[i] = new LayoutSpec( spec.getDefaultAlignment(), 0, spec.getResizeWeight() );
			specs[i].minimumSize = spec.getMinimumSize();
		}
		return specs;
	}

	/**
	 * The cell of GridBagConstraints; relative positions count as the first row or column.
	 */
	static GridCell convertConstraints( FormLayoutConstraints constraints ) {
		// A component without constraints occupies the single cell at column 0, row 0.
		if( constraints == null )
			return new GridCell( 0, 0, 1, 1 );
		// Clamping maps GridBagConstraints.RELATIVE (-1) to position 0, and maps REMAINDER (0) or
		// RELATIVE as a span to 1. As a result every cell has a non-negative origin and covers at
		// least one line.
		return new GridCell( Math.max( constraints.getPropertyInt( "gridx", 0 ), 0 ),
			Math.max( constraints.getPropertyInt( "gridy", 0 ), 0 ),
			Math.max( constraints.getPropertyInt( "gridwidth", 1 ), 1 ),
			Math.max( constraints.getPropertyInt( "gridheight", 1 ), 1 ) );
	}
}
