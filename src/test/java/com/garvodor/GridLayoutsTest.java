/*
 * Drives the adapters, table models and parsers behind grid layouts without a design view. It
 * covers a FormLayout column insert that shifts the cell constraints, the moves and weight checks
 * of a spec table, GridBagLayout column specs, MigLayout constraint strings, and the grid geometry
 * and bounds-to-grid computation. Each layout test builds its container by hand with string
 * properties such as $columnSpecs. It then calls initializeContainer and reloadTags, because the
 * adapter's line entries come from the layout. The helper cell adds a label with gridX and
 * gridWidth constraints, and sizes joins column 3 of a spec table.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagSpec;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;

import java.awt.GridBagLayout;
import java.awt.Rectangle;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.DimConstraint;

import org.junit.jupiter.api.Test;

/**
 * Grid layouts: the lines of FormLayout, GridBagLayout and MigLayout containers, their
 * constraints, and the geometry that the design view shows.
 */
class GridLayoutsTest
{
	//---- FormLayout ----

	@Test
	void insertingAColumnKeepsTheGapsAndShiftsTheCellsAfterIt() {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		FormLayoutManager layout = new FormLayoutManager( FormLayout.class );
		// There are three columns, two default ones with a $lcgap between them, so the labels
		// below sit in columns 1 and 3.
		layout.setPropertyString( "$columnSpecs", "default, $lcgap, default" );
		panel.setLayout( layout );
		FormComponent left = cell( panel, 1, 1 );
		FormComponent right = cell( panel, 3, 1 );
		// With gridX 1 and gridWidth 3, this label covers columns 1 to 3, so an insert at column 3
		// falls inside it and widens it instead of moving it.
		FormComponent spanning = cell( panel, 1, 3 );
		FormLayoutAdapter adapter = new FormLayoutAdapter();
		// The adapter needs the container first and then the tags read from the layout; without
		// reloadTags it has no entries to insert between.
		adapter.initializeContainer( null, panel, null );
		adapter.reloadTags( layout );

		// as InsertLineAction does: before a column the new column comes first, after the last
		// one the gap
		ValueTag line = new ValueTag( FormSpecs.DEFAULT_COLSPEC );
		// The true argument sets the gap tag's flag, which the check on column 4 below finds after
		// the insert.
		ValueTag gap = new ValueTag( FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, true, null );
		ValueTag[] tags = new LineInserter( adapter, true ).insert( 3, line, gap );
		assertArrayEquals( new ValueTag[] { line, gap }, tags );
		assertArrayEquals( new ValueTag[] { gap, line }, new LineInserter( adapter, true ).insert( 4, line, gap ) );
		// Two tags go in at column 3, so the layout grows from 3 to 5 columns.
		adapter.insertColumns( 3, tags );
		// The constraints are shifted by the number of tags, 2. The label at 1 stays put, the
		// label at 3 moves to 5, and the spanning label at 1 grows from width 3 to 5 because
		// column 3 lies inside it.
		ComponentDuplicator.insertLines( panel, 3, tags.length, adapter.getConstraintAccessor( true ) );

		assertEquals( 5, adapter.getColumnCount() );
		assertTrue( adapter.getColumnEntry( 4 ).getFlag() );
		// Reloading the tags from the layout shows that the layout property itself now holds 5
		// columns, not only the adapter.
		assertEquals( 5, adapter.loadTags( layout, true ).length );
		assertEquals( 1, left.getConstraints().getPropertyInt( "gridX", 1 ) );
		assertEquals( 5, right.getConstraints().getPropertyInt( "gridX", 1 ) );
		assertEquals( 5, spanning.getConstraints().getPropertyInt( "gridWidth", 1 ) );
	}

	@Test
	void specsTableMovesBlocksAndRejectsNegativeWeights() {
		// The rows of the table are the three specs 10px, 20px and 30px, and the sizes helper
		// reads their column 3.
		FormSpecTableModel model = new FormSpecTableModel( new ColumnSpec[] {
			ColumnSpec.decode( "10px" ), ColumnSpec.decode( "20px" ), ColumnSpec.decode( "30px" ) }, true );

		// Rows 1 and 2 move up together as a block, giving 20 30 10. Moving rows 0 and 1 down then
		// restores 10 20 30.
		model.moveSpecsUp( 1, 2 );
		assertEquals( "20px 30px 10px", sizes( model ) );
		model.moveSpecsDown( 0, 1 );
		assertEquals( "10px 20px 30px", sizes( model ) );

		// Column 4 takes the resize weight. grow(0.5) sets it, but grow(-1) is dropped and leaves
		// 0.5 in place, while parseWeight throws on a negative weight.
		model.setValueAt( "grow(0.5)", 0, 4 );
		assertEquals( 0.5, model.getSpec( 0 ).getResizeWeight() );
		model.setValueAt( "grow(-1)", 0, 4 );
		assertEquals( 0.5, model.getSpec( 0 ).getResizeWeight() );
		assertThrows( IllegalArgumentException.class, () -> FormSpecTableModel.parseWeight( "-2" ) );
	}

	//---- GridBagLayout ----

	@Test
	void gridBagLinePropertiesGoIntoTheSpecsOfTheLayout() {
		GridBagLinePanel panel = new GridBagLinePanel();
		// right is code 4 in columns and 3 in rows
		panel.setColumnValue( new ValueTag( new GridBagSpec( 4, 10, 0.5 ) ) );
		// The panel turns its fields back into a spec, whose text is alignment, offset and weight,
		// here RIGHT:10:0.5.
		GridBagSpec column = (GridBagSpec) panel.createColumnValue().getValue();
		assertEquals( "RIGHT:10:0.5", column.toString() );
		panel.setRowValue( new ValueTag( new GridBagSpec( 3, 0, 0 ) ) );
		// Row code 3 reads back as BOTTOM, so the same number means a different alignment in rows
		// than in columns.
		assertEquals( "BOTTOM:0:0.0", panel.createRowValue().getValue().toString() );

		FormContainer container = new FormContainer( "javax.swing.JPanel" );
		FormLayoutManager layout = new FormLayoutManager( GridBagLayout.class );
		// The layout starts with two plain FILL columns with offset 0 and weight 0.0.
		layout.setPropertyString( "$columnSpecs", "FILL:0:0.0, FILL:0:0.0" );
		container.setLayout( layout );
		GridBagLayoutAdapter adapter = new GridBagLayoutAdapter();
		adapter.initializeContainer( null, container, null );
		adapter.reloadTags( layout );

		// Index 1 replaces the second spec, so these column indexes count from 0.
		adapter.setColumnEntry( 1, new ValueTag( column ) );

		assertEquals( "FILL:0:0.0, RIGHT:10:0.5", layout.getPropertyString( "$columnSpecs" ) );
		// After the edit, the second column reports its offset 10, while the first column, with
		// offset 0, reports -1.
		assertEquals( 10, adapter.getLayoutInfo().getColumnOffset( 1 ) );
		assertEquals( -1, adapter.getLayoutInfo().getColumnOffset( 0 ) );
	}

	//---- MigLayout ----

	@Test
	void migConstraintStringsRoundTrip() {
		// The column constraints have gaps 10, rel and push around two bracketed constraints, and
		// parsing then printing must give the identical text.
		String columns = "10[fill]rel[grow,right]push";
		assertEquals( columns, MigConstraintUtils.constraintsToString(
			MigConstraintUtils.parseDimConstraints( columns, true ), true ) );

		// The sizes cover min:pref:max, an n part, empty parts, the ! suffix and push, and each
		// prints back exactly as written.
		for( String size : new String[] { "10:20:30", "n:20", "::30", "20!", "10:push" } ) {
			BoundSize bs = MigConstraintUtils.parseBoundSize( size, true, true );
			assertEquals( size, MigConstraintUtils.boundSizeToString( bs ) );
		}

		// the trimmed string of a row leaves out its gaps
		DimConstraint dc = MigConstraintUtils.parseDimConstraints( "10[grow, fill]20", false )[0];
		// Besides dropping the gaps, the trimmed string also drops the space after the comma:
		// "grow, fill" becomes "grow,fill".
		assertEquals( "grow,fill", MigConstraintUtils.constraintToTrimmedString( dc, false ) );
		// The gap before the row is still kept in the parsed constraint, even though the trimmed
		// string leaves it out.
		assertEquals( "10", MigConstraintUtils.boundSizeToString( dc.getGapBefore() ) );

		// The text is split only at commas outside parentheses and each token is trimmed, so
		// "min(10, 20)" stays whole. An unclosed parenthesis throws.
		assertArrayEquals( new String[] { "min(10, 20)", "pref" },
			MigConstraintUtils.toTrimmedTokens( "min(10, 20) , pref", ',' ) );
		assertThrows( IllegalArgumentException.class, () -> MigConstraintUtils.toTrimmedTokens( "min(10", ',' ) );
	}

	@Test
	void migGapsAndInsetsAreParsedFromTheirTexts() {
		GapsSpec gaps = new GapsSpec();
		// The "-" part parses to null at index 1 and prints back as "-", so the display text
		// matches the input.
		Object value = gaps.parseValue( "10 - 20 push" );
		assertEquals( "10 - 20 push", gaps.toDisplayString( value ) );
		assertNull( ((BoundSize[]) value)[1] );
		// A text of only two parts is rejected.
		assertThrows( IllegalArgumentException.class, () -> gaps.parseValue( "10 20" ) );

		assertThrows( IllegalArgumentException.class, () -> new GapsModel().parseValue( "1 2 3" ) );
		// GapsModel rejects three numbers, and for two numbers it returns the trimmed text itself,
		// not a parsed array.
		assertEquals( "5 10", new GapsModel().parseValue( " 5 10 " ) );
	}

	//---- geometry ----

	@Test
	void gridGeometryGivesLinesInsertMarkersAndFlippedIndexes() {
		// two columns at 10..30 and 40..60, one row at 0..20
		BorderStyle grid = new BorderStyle( 1, new int[] { 10, 30, 40, 60 }, new int[] { 0, 20 },
			new boolean[] { false, true }, null, true, true );
		// Column 1 spans x 10 to 30, both ends inclusive, so its line is 21 wide, and its height
		// is the whole row, 20.
		assertEquals( new Rectangle( 10, 0, 21, 20 ), grid.getColumnLineBounds( 1 ) );
		// columnAt counts the columns as odd numbers and the spaces between them as even ones. So
		// 36, between 30 and 40, gives 2, and 55, in the second column, gives 3.
		assertEquals( 2, grid.columnAt( 36 ) );
		assertEquals( 3, grid.columnAt( 55 ) );
		assertTrue( grid.isColumnInverted( 2 ) );
		// Unlike columnAt, toGridPoint gives the column itself: x 45 lies in the second column and
		// gives 2.
		assertEquals( 2, grid.toGridPoint( 45, 5, false ).x );

		// right to left: column 1 is the right one
		BorderStyle rtl = new BorderStyle( 1, new int[] { 10, 30, 40, 60 }, new int[] { 0, 20 },
			null, null, false, true );
		// With the sixth argument false, column numbers run from the right, so column 1 starts at
		// x 40 and x 45 maps to column 1.
		assertEquals( 40, rtl.getColumnX( 1 ) );
		assertEquals( 1, rtl.toGridPoint( 45, 5, false ).x );
	}

	@Test
	void gridFromBoundsLeavesOutSpacesWithoutComponents() {
		FormComponent[] components = { new FormComponent( "a" ), new FormComponent( "b" ), new FormComponent( "c" ) };
		// Component b lies to the right of a and c lies below it, with 10 pixels of empty space
		// between them.
		Rectangle[] bounds = { new Rectangle( 0, 0, 50, 20 ), new Rectangle( 60, 0, 50, 20 ), new Rectangle( 0, 30, 50, 20 ) };

		GridLayoutModel model = GridLayoutComputer.computeLayoutFromBounds( components, bounds );

		// The empty 10-pixel spaces do not become lines of their own, so only 2 columns and 2 rows
		// result.
		assertEquals( 2, model.columnSpecs.length );
		assertEquals( 2, model.rowSpecs.length );
		GridCell below = model.groups[2];
		// Grid indexes count from 0 here: c sits in column 0, row 1, in a single cell.
		assertArrayEquals( new int[] { 0, 1, 1, 1 }, new int[] { below.gridX, below.gridY, below.gridWidth, below.gridHeight } );
		assertEquals( 1, model.groups[1].gridX );
	}

	/**
	 * Joins the size column, index 3, of every row with single spaces, as "10px 20px 30px".
	 */
	private static String sizes( FormSpecTableModel model ) {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < model.getRowCount(); i++ )
			buf.append( (i > 0) ? " " : "" ).append( model.getValueAt( i, 3 ) );
		return buf.toString();
	}

	/**
	 * Adds a label whose CellConstraints hold the given gridX and gridWidth, with 1 as the default
	 * for both.
	 */
	private static FormComponent cell( FormContainer panel, int gridX, int gridWidth ) {
		FormComponent c = new FormComponent( "javax.swing.JLabel" );
		FormLayoutConstraints constraints = new FormLayoutConstraints( CellConstraints.class );
		constraints.setPropertyInt( "gridX", gridX, 1 );
		constraints.setPropertyInt( "gridWidth", gridWidth, 1 );
		panel.add( c, constraints );
		return c;
	}
}
