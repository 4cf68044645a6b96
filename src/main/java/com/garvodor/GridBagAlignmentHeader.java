/*
 * Row header cell for a grid bag layout in the designer. When paint state is reset, it reads the
 * selected GridBagSpec and picks a top icon from the spec's default alignment and a bottom icon
 * when the resize weight is set. The tooltip comes from GridBagLayoutAdapter for the same
 * selection state. Painting asks the controller's GridLayoutInfo for this row's offset, fills the
 * area below that offset in the minimum-size line color, then lets the superclass draw the text
 * and icons over it.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Auxiliary class for row headers in the grid bag layout.
 */
class GridBagAlignmentHeader extends ChildPanel {
	/** Not instantiable from outside. */
	private GridBagAlignmentHeader() {}

	/*****************************************************************************
	 * UI Constants
	 ****************************************************************************/
	private static Icon ICON_ALIGN_FIRST = Icons.loadIcon("com/garvodor/designer/resources/header/rows.png#0_9x7");
	private static Icon ICON_ALIGN_SECOND = Icons.loadIcon("com/garvodor/designer/resources/header/rows.png#1_9x7");
	private static Icon ICON_ALIGN_ZERO = Icons.loadIcon("com/garvodor/designer/resources/header/rows.png#2_9x10");
	private static Icon ICON_ALIGN_FIFTH = Icons.loadIcon("com/garvodor/designer/resources/header/rows.png#3_9x9");
	private static Icon ICON_ALIGN_SIXTH = Icons.loadIcon("com/garvodor/designer/resources/header/rows.png#5_9x7");
	private static Icon ICON_ALIGN_SEVENTH = Icons.loadIcon("com/garvodor/designer/resources/header/rows.png#6_9x7");
	private static Icon ICON_ALIGN_EIGHTH = Icons.loadIcon("com/garvodor/designer/resources/header/rows.png#7_9x8");
	private static Icon ICON_RESIZE_WEIGHT = Icons.loadIcon("com/garvodor/designer/resources/header/rows.png#4_9x8");

	/** {@inheritDoc} */
	@Override
	public String getToolTipText() {
		return GridBagLayoutAdapter.toolTipFor(getSelectionState());
	}

	/** {@inheritDoc} */
	@Override
	protected void resetPaintState() {
		// choose icons for the default alignment and the resize weight
		GridBagSpec spec = (GridBagSpec) getSelectionState().getValue();
		// Only the values 0, 1, 3, 5, 6, 7 and 8 get an icon; any other value, such as 2 or 4,
		// leaves topIcon null, so no alignment icon is drawn.
		int defaultAlignment = spec.getDefaultAlignment();
		if (defaultAlignment == 1)
			topIcon = ICON_ALIGN_FIRST;
		else if (defaultAlignment == 3)
			topIcon = ICON_ALIGN_SECOND;
		else if (defaultAlignment == 0)
			topIcon = ICON_ALIGN_ZERO;
		else if (defaultAlignment == 5)
			topIcon = ICON_ALIGN_FIFTH;
		else if (defaultAlignment == 6)
			topIcon = ICON_ALIGN_SIXTH;
		else if (defaultAlignment == 7)
			topIcon = ICON_ALIGN_SEVENTH;
		else if (defaultAlignment == 8)
			topIcon = ICON_ALIGN_EIGHTH;
		else
			topIcon = null;

		// Any nonzero weight, positive or negative, shows the same icon; only exactly zero clears
		// it.
		bottomIcon = spec.getResizeWeight() != 0 ? ICON_RESIZE_WEIGHT : null;
	}

	/** {@inheritDoc} */
	@Override
	protected void paintTextAndIcons(Graphics g) {
		final int width = getWidth();
		// Using one less than the component height keeps the fill off the bottom pixel row.
		final int height = getHeight() - 1;

		GridBagLayoutAdapter controller = (GridBagLayoutAdapter) getController();
		GridLayoutInfo model = (GridLayoutInfo) controller.getLayoutInfo();
		// An offset of -1 means this row has none, and nothing is filled; an offset at or past the
		// height also skips the fill.
		int offset = model.getRowOffset(getComponentIndex());

		// fill the area below the offset
		if (offset != -1 && offset < height) {
			// An offset of 0 is raised to 1 so the top pixel row stays unfilled; for example,
			// offset 0 with a height of 19 fills rows 1 to 18.
			if (offset < 1)
				offset = 1;

			g.setColor(DesignerSettings.getMinSizeLineColor());
			g.fillRect(0, offset, width, height - offset);
		}

		// The fill is painted first so the icons and text appear on top of it.
		super.paintTextAndIcons(g);
	}
}
