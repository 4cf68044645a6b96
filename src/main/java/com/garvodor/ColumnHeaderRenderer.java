/*
 * Renders one column header cell of a grid. prepareContent reads the column's TableSpec from the
 * selection state and picks a leading alignment icon and a trailing auto-size icon. paintContent
 * shades the area to the right of the column's minimum size and then lets the superclass paint the
 * icons. The tooltip comes from TableLayoutAdapter for the same selection state. Painting needs
 * the controller to be a TableLayoutAdapter whose header model is a TableModel.
 */
package com.garvodor;

import com.garvodor.runtime.TableSpec;

import java.awt.Graphics;

import javax.swing.Icon;

class ColumnHeaderRenderer
	extends IconCountPanel
{
	private ColumnHeaderRenderer() {
	}

	private static Icon alignLeftIcon = Icons.loadIcon("com/garvodor/designer/resources/header/columns.png#0_7x9");
	private static Icon alignRightIcon = Icons.loadIcon("com/garvodor/designer/resources/header/columns.png#1_7x9");
	private static Icon alignCenterIcon = Icons.loadIcon("com/garvodor/designer/resources/header/columns.png#2_10x9");
	private static Icon alignFillIcon = Icons.loadIcon("com/garvodor/designer/resources/header/columns.png#3_9x9");
	private static Icon autoSizeIcon = Icons.loadIcon("com/garvodor/designer/resources/header/columns.png#4_8x9");

	@Override
	public String getToolTipText() {
		return TableLayoutAdapter.tooltipFor(getSelectionState());
	}

	@Override
	protected void prepareContent() {
		TableSpec spec = (TableSpec) getSelectionState().getValue();

		// show horizontal alignment of column as icon
		int halign = spec.getDefaultAlignment();
		// Codes other than 2, 4, 0 and 5 leave no leading icon, so the header shows no alignment
		// marker.
		if( halign == 2 )
			leadingIcon = alignLeftIcon;
		else if( halign == 4 )
			leadingIcon = alignRightIcon;
		else if( halign == 0 )
			leadingIcon = alignCenterIcon;
		else if( halign == 5 )
			leadingIcon = alignFillIcon;
		else
			leadingIcon = null;

		// show whether column is auto-size at the right side
		trailingIcon = (spec.getSize() == -1.0)
			? autoSizeIcon
			: null;
	}

	@Override
	protected void paintContent(Graphics g) {
		int width = getWidth() - 1;
		int height = getHeight();

		TableLayoutAdapter tableHeader = (TableLayoutAdapter) getController();
		TableModel tableModel = (TableModel) tableHeader.getHeaderModel();
		int minSizeX = tableModel.getMinSize(getComponentIndex());
		// Example: a component width of 81 gives width 80, and a minimum of 50 fills x 50 to 79. A
		// minimum below 1 is raised to 1, so the shading never starts at x 0.
		if( minSizeX < width ) {
			// draw min size line (or at least one pixel)

			if( minSizeX < 1 )
				minSizeX = 1;

			g.setColor(DesignerSettings.getMinSizeLineColor());
			g.fillRect(minSizeX, 0, width - minSizeX, height);
		}

		super.paintContent(g);
	}
}
