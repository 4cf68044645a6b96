/*
 * Header cell for one row of a grid layout. Its tooltip and icons reflect the row's dimension
 * constraint, and behind its text it shades the part of the cell beyond the row's preferred or
 * maximum height. The constraint is the selection state's value, and the sizes come from the
 * controller's grid layout, indexed by this cell's component index.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.Icon;

import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;

class RowHeaderCell
	extends ChildPanel
{
	private static Icon topIcon2 = Icons.loadIcon( "com/garvodor/designer/resources/header/rows.png#0_9x7" );
	private static Icon bottomIcon2 = Icons.loadIcon( "com/garvodor/designer/resources/header/rows.png#1_9x7" );
	private static Icon centerIcon = Icons.loadIcon( "com/garvodor/designer/resources/header/rows.png#2_9x10" );
	private static Icon fillIcon = Icons.loadIcon( "com/garvodor/designer/resources/header/rows.png#3_9x9" );
	private static Icon baselineIcon = Icons.loadIcon( "com/garvodor/designer/resources/header/rows.png#5_9x7" );
	private static Icon growIcon = Icons.loadIcon( "com/garvodor/designer/resources/header/rows.png#4_9x8" );

	@Override
	protected HoverPanel createBottomBar() {
		return new HeaderHoverBar( false );
	}

	@Override
	public String getToolTipText() {
		DimConstraint dc = (DimConstraint) getSelectionState().getValue();
		String s = MigConstraintUtils.constraintToTrimmedString( dc, false );
		return MigConstraintUtils.toHtmlTooltip( s );
	}

	@Override
	protected void resetPaintState() {
		DimConstraint dc = (DimConstraint) getSelectionState().getValue();

		UnitValue align = dc.getAlignOrDefault( false );
		// Fill takes precedence over alignment; alignments are compared by identity with the
		// shared constants, and any other alignment shows no top icon.
		if( dc.isFill() )
			topIcon = fillIcon;
		else if( align == IDEUtil.TOP )
			topIcon = topIcon2;
		else if( align == IDEUtil.BOTTOM )
			topIcon = bottomIcon2;
		else if( align == IDEUtil.CENTER )
			topIcon = centerIcon;
		else if( align == IDEUtil.BASELINE_IDENTITY )
			topIcon = baselineIcon;
		else
			topIcon = null;

		// The grow icon appears only for a non-null, non-zero grow weight.
		bottomIcon = (dc.getGrow() != null && dc.getGrow() != 0) ? growIcon : null;
	}


	@Override
	protected void paintTextAndIcons( Graphics g ) {
		int cellWidth = getWidth();
		int cellHeight = getHeight() - 1;

		// get IDE grid from tree model
		IdeGridLayout layout = ((MigLayoutContainerBase)getController()).getGridLayout();

		int minWidthOrHeight = layout.getPrefHeight( getComponentIndex() );
		int maxWidthOrHeight = layout.getMaxHeight( getComponentIndex() );
		// Shading happens only when either size is below the usable cell height, which leaves out
		// the bottom pixel row.
		if( minWidthOrHeight < cellHeight || maxWidthOrHeight < cellHeight ) {
			// The larger size marks where shading starts: preferred 20, max 40 and cell height 60
			// shade rows 40 to 59 in the grown color; if max is not larger, shading starts at the
			// preferred size in the min-size color.
			boolean maxSize = (maxWidthOrHeight > minWidthOrHeight);
			int offset = maxSize ? maxWidthOrHeight : minWidthOrHeight;
			// Clamped to 1 so the top pixel row is never shaded.
			if( offset < 1 )
				offset = 1;
			g.setColor( maxSize ? DesignerSettings.getGrowedLineColor() : DesignerSettings.getMinSizeLineColor() );
			g.fillRect( 0, offset, cellWidth, cellHeight - offset );
		}

		// Drawn after the shading so text and icons stay on top.
		super.paintTextAndIcons( g );
	}
}
