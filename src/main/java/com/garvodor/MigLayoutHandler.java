/*
 * Translates a container between a neutral grid model and MigLayout. applyLayout writes column and
 * row constraint strings from the model's specs and gaps and gives each component a "cell"
 * constraint. extractLayout does the reverse: it reads each component's cell and the grow values
 * of the columns and rows. If any component has no cell, the whole extraction falls back to the
 * null-layout handler, which works from the component bounds.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.swing.MigLayout;

/**
 * Converts between MigLayout and the grid model of layout conversions. The components get
 * "cell" constraints; the columns and rows their alignment and growth.
 */
class MigLayoutHandler
{
	private MigLayoutHandler() {
	}

	static void applyLayout( GridLayoutModel model, FormContainer container ) {
		FormLayoutManager layout = new FormLayoutManager( MigLayout.class );
		layout.setProperty( "$columnConstraints", encodeSpecs( model.columnSpecs, true, model.hGap ) );
		layout.setProperty( "$rowConstraints", encodeSpecs( model.rowSpecs, false, model.vGap ) );

		container.setLayout( layout );
		// model.groups holds one cell per component, at the same index as model.components.
		for( int i = 0; i < model.components.length; i++ )
			layout.setConstraints( model.components[i], toConstraints( model.groups[i] ) );
	}

	/**
	 * The constraints "cell x y [width height]" of the cell.
	 */
	static FormLayoutConstraints toConstraints( GridCell cell ) {
		// For example, gridX 1, gridY 2, width 2 and height 1 give "cell 1 2 2 1", while a
		// one-by-one cell gives just "cell 1 2".
		String value = "cell " + cell.gridX + " " + cell.gridY;
		if( cell.gridWidth != 1 || cell.gridHeight != 1 )
			value += " " + cell.gridWidth + " " + cell.gridHeight;
		return new FormLayoutConstraints( CC.class, value );
	}

	/**
	 * E.g. "[fill][grow,fill]" with the gap, if there is one, between the brackets.
	 */
	private static String encodeSpecs( LayoutSpec[] specs, boolean columns, int gap ) {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < specs.length; i++ ) {
			// The gap goes between brackets only. For example, two columns with gap 5, the first
			// growing and centered and the second with another alignment, give
			// "[grow,center]5[fill]".
			if( i > 0 && gap > 0 )
				buf.append( gap );
			buf.append( '[' );
			if( specs[i].resizeWeight > 0 )
				buf.append( "grow," );
			buf.append( alignmentName( specs[i].defaultAlignment, columns ) ).append( ']' );
		}
		return buf.toString();
	}

	private static String alignmentName( int alignment, boolean columns ) {
		switch( alignment ) {
			case LayoutSpec.CENTER:		return "center";
			case LayoutSpec.TOP:		return "top";
			case LayoutSpec.LEFT:		return "left";
			case LayoutSpec.BOTTOM:		return "bottom";
			case LayoutSpec.RIGHT:		return "right";
			// Baseline is a row alignment, so columns with it use fill.
			case LayoutSpec.BASELINE:	return columns ? "fill" : "baseline";
			default:					return "fill";
		}
	}

	/**
	 * The grid of the "cell" constraints of the components; if a component has none, the grid of
	 * the bounds of the components in the design view.
	 */
	static GridLayoutModel extractLayout( FormContainer container, FormViewAccess view ) {
		FormComponent[] components = container.getComponents();
		GridCell[] cells = new GridCell[components.length];
		for( int i = 0; i < components.length; i++ ) {
			// A single missing cell is enough to abandon the cells read so far.
			cells[i] = convertConstraints( components[i].getConstraints() );
			if( cells[i] == null )
				return NullLayoutHandler.extractLayout( container, view );
		}

		FormLayoutManager layout = container.getLayout();
		DimConstraint[] columns = ConstraintParser.parseColumnConstraints(
			ConstraintParser.prepare( layout.getPropertyString( "$columnConstraints", "" ) ) ).getConstraints();
		DimConstraint[] rows = ConstraintParser.parseRowConstraints(
			ConstraintParser.prepare( layout.getPropertyString( "$rowConstraints", "" ) ) ).getConstraints();

		// The grid is as large as the constraints declare or as the cells need, whichever is
		// larger. For example, two column constraints and a cell at gridX 3 give four columns.
		int columnCount = columns.length;
		int rowCount = rows.length;
		for( GridCell cell : cells ) {
			columnCount = Math.max( columnCount, cell.gridX + 1 );
			rowCount = Math.max( rowCount, cell.gridY + 1 );
		}
		for( GridCell cell : cells ) {
			// Spans are clipped to the grid. For example, a cell at gridX 3 with width 5 in four
			// columns gets width 1.
			cell.gridWidth = Math.min( cell.gridWidth, columnCount - cell.gridX );
			cell.gridHeight = Math.min( cell.gridHeight, rowCount - cell.gridY );
		}
		// Both gaps are returned as 0.
		return new GridLayoutModel( toLayoutSpecs( columns, columnCount ), toLayoutSpecs( rows, rowCount ),
			0, 0, components, cells );
	}

	private static LayoutSpec[] toLayoutSpecs( DimConstraint[] constraints, int count ) {
		LayoutSpec[] specs = new LayoutSpec[count];
		for( int i = 0; i < count; i++ ) {
			// Lines beyond the declared constraints, or without a grow value, get weight 0.
			Float grow = (i < constraints.length) ? constraints[i].getGrow() : null;
			specs[i] = new LayoutSpec( (grow != null) ? grow : 0 );
		}
		return specs;
	}

	/**
	 * The cell of "cell" constraints, or null if the constraints have no cell.
	 */
	static GridCell convertConstraints( FormLayoutConstraints constraints ) {
		// Null constraints or a missing "value" string mean there is no cell.
		String value = (constraints != null) ? constraints.getPropertyString( "value" ) : null;
		if( value == null )
			return null;
		CC cc = ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( value ) );
		// A negative cell x means the constraint names no cell, as with plain "grow".
		if( cc.getCellX() < 0 )
			return null;
		// A negative y is raised to row 0 and a negative span to size 1.
		return new GridCell( cc.getCellX(), Math.max( cc.getCellY(), 0 ), Math.max( cc.getSpanX(), 1 ), Math.max( cc.getSpanY(), 1 ) );
	}
}
