/*
 * Builds a GridLayoutModel from a GridLayout container. It computes the effective column and row
 * counts as GridLayout does, then places the components row by row. Every line gets a resize
 * weight of 1.0, so all lines grow alike.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

/**
 * Converts GridLayout to the grid model of layout conversions: the components fill the rows one
 * after the other, and all columns and rows grow alike.
 */
class GridLayoutHandler
{
	private GridLayoutHandler() {
	}

	static GridLayoutModel extractLayout( FormContainer container ) {
		FormLayoutManager layout = container.getLayout();
		FormComponent[] components = container.getComponents();
		// An empty container counts as one component, which keeps the derived count at 1 or more.
		int count = Math.max( components.length, 1 );
		int rows = layout.getPropertyInt( "rows", 1 );
		int columns = layout.getPropertyInt( "columns", 0 );
		// as in GridLayout, a row count other than 0 wins
		if( rows > 0 )
			columns = (count + rows - 1) / rows;
		else
			rows = (count + columns - 1) / columns;

		GridCell[] cells = new GridCell[components.length];
		for( int i = 0; i < cells.length; i++ )
			cells[i] = new GridCell( i % columns, i / columns, 1, 1 );
		return new GridLayoutModel( growingSpecs( columns ), growingSpecs( rows ),
			layout.getPropertyInt( "hgap", 0 ), layout.getPropertyInt( "vgap", 0 ), components, cells );
	}

	private static LayoutSpec[] growingSpecs( int count ) {
		LayoutSpec[] specs = new LayoutSpec[count];
		for( int i = 0; i < count; i++ )
			specs[i] = new LayoutSpec( 1.0 );
		return specs;
	}
}
