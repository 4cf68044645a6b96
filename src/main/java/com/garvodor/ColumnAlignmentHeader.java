/*
 * Draws a header cell for a MiG layout grid column. prepareContent turns the column constraint's
 * fill, alignment and grow settings into a leading and a trailing icon. paintContent shades the
 * part of the cell beyond the column's preferred or maximum width, then lets the base class paint
 * those icons. The constraint comes from the selection state, and the widths come from the
 * controller's grid layout using this cell's component index.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.Icon;

import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;

class ColumnAlignmentHeader
	extends IconCountPanel
{
  /**
   * Icons are loaded once per class from one image strip and shared by every header.
   */
  private static Icon leftIcon = Icons.loadIcon( "com/garvodor/designer/resources/header/columns.png#0_7x9" );
  private static Icon rightIcon = Icons.loadIcon( "com/garvodor/designer/resources/header/columns.png#1_7x9" );
  private static Icon centerIcon = Icons.loadIcon( "com/garvodor/designer/resources/header/columns.png#2_10x9" );
  private static Icon leadingIcon2 = Icons.loadIcon( "com/garvodor/designer/resources/header/columns.png#5_8x9" );
  private static Icon trailingIcon2 = Icons.loadIcon( "com/garvodor/designer/resources/header/columns.png#6_8x9" );
  private static Icon labelIcon = Icons.loadIcon( "com/garvodor/designer/resources/header/columns.png#7_10x9" );
  private static Icon fillIcon = Icons.loadIcon( "com/garvodor/designer/resources/header/columns.png#3_9x9" );
  private static Icon growIcon = Icons.loadIcon( "com/garvodor/designer/resources/header/columns.png#4_8x9" );

  @Override
	protected HoverPanel createBottomBar() {
		return new HeaderHoverBar( true );
	}

  @Override
	public String getToolTipText() {
	  final DimConstraint con = (DimConstraint) getSelectionState().getValue();
		return MigConstraintUtils.toHtmlTooltip( MigConstraintUtils.constraintToTrimmedString( con, true ) );
	}

  @Override
	protected void prepareContent() {
	  DimConstraint con = (DimConstraint) getSelectionState().getValue();

		UnitValue align = con.getAlignOrDefault( true );
		// Fill takes precedence over alignment. Alignments are matched by identity against the
		// IDEUtil constants, and any other value leaves no leading icon.
		if( con.isFill() )
			leadingIcon = fillIcon;
		else if( align == IDEUtil.LEFT )
			leadingIcon = leftIcon;
		else if( align == IDEUtil.RIGHT )
			leadingIcon = rightIcon;
		else if( align == IDEUtil.CENTER )
			leadingIcon = centerIcon;
		else if( align == IDEUtil.LEADING )
			leadingIcon = leadingIcon2;
		else if( align == IDEUtil.TRAILING )
			leadingIcon = trailingIcon2;
		else if( align == IDEUtil.LABEL )
			leadingIcon = labelIcon;
		else
			leadingIcon = null;

		// A grow weight of zero counts the same as no grow.
		trailingIcon = (con.getGrow() != null && con.getGrow().floatValue() != 0) ? growIcon : null;
	}

	/**
	 * Fills the area to the right of the preferred or maximum width.
	 */
	@Override
	protected void paintContent( Graphics g ) {
	  int w = getWidth() - 1;
	  int h = getHeight();

	  final IdeGridLayout grid = ((MigLayoutContainerBase) getController()).getGridLayout();
	  final int preferred = grid.getPrefWidth( getComponentIndex() );
	  final int max = grid.getMaxWidth( getComponentIndex() );

		// Example: width 101 gives w 100. With preferred 40 and max 60, x 60 to 100 is filled in
		// the grow colour; with preferred and max both 40, it is filled from 40 in the minimum
		// size colour.
		if( preferred < w || max < w ) {
			final boolean grows = max > preferred;
			int x1 = grows ? max : preferred;
			if( x1 < 1 )
				x1 = 1;
			g.setColor( grows
				? DesignerSettings.getGrowedLineColor()
				: DesignerSettings.getMinSizeLineColor() );
			g.fillRect( x1, 0, w - x1, h );
		}

		super.paintContent( g );
	}
}
