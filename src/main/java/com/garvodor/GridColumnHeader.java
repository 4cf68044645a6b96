/*
 * Header cell for one grid-bag column in the designer. prepareContent picks a leading icon from
 * the column's default alignment, and a trailing icon when the column has a non-zero resize
 * weight. paintContent shades the cell from the column offset reported by the layout info to the
 * right edge, then lets the base class draw the content. Tooltips come from the layout adapter.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.Graphics;

import javax.swing.Icon;

class GridColumnHeader
	extends IconCountPanel
{
	private GridColumnHeader() {
		super();
	}

	private static Icon LEFT_ICON  = Icons.loadIcon("com/garvodor/designer/resources/header/columns.png#0_7x9");
	private static Icon RIGHT_ICON = Icons.loadIcon("com/garvodor/designer/resources/header/columns.png#1_7x9");
	private static Icon FILL_ICON  = Icons.loadIcon("com/garvodor/designer/resources/header/columns.png#2_10x9");
	private static Icon BASELINE_ICON  = Icons.loadIcon("com/garvodor/designer/resources/header/columns.png#3_9x9");
	private static Icon RESIZE_ICON = Icons.loadIcon("com/garvodor/designer/resources/header/columns.png#4_8x9");

	@Override
	protected void prepareContent() {
		GridBagSpec spec = (GridBagSpec) getSelectionState().getValue();
		int align = spec.getDefaultAlignment();
		// Any alignment code other than the four handled here shows no leading icon.
		if (align == 2)
			leadingIcon = LEFT_ICON;
		else if (align == 4)
			leadingIcon = RIGHT_ICON;
		else if (align == 0)
			leadingIcon = FILL_ICON;
		else if (align == 5)
			leadingIcon = BASELINE_ICON;
		else
			leadingIcon = null;

		trailingIcon = spec.getResizeWeight() != 0 ? RESIZE_ICON : null;
	}

	@Override
	protected void paintContent(Graphics g) {
		// The last pixel column is left out of the shaded width.
		int width = getWidth() - 1;
		int height = getHeight();

		int offset = ((GridLayoutInfo) ((GridBagLayoutAdapter) getController()).getLayoutInfo()).getColumnOffset(getComponentIndex());
		// An offset of -1, or one at or past the last pixel, skips shading. Offsets below 1 are
		// raised to 1: offset 0 on a 41-pixel cell fills x from 1 to 39.
		if (offset != -1 && offset < width) {
			if (offset < 1) offset = 1;
			g.setColor(DesignerSettings.getMinSizeLineColor());
			g.fillRect(offset, 0, width - offset, height);
		}

		super.paintContent(g);
	}

	@Override
	public String getToolTipText() {
		return GridBagLayoutAdapter.getColumnToolTipText(getSelectionState());
	}
}
