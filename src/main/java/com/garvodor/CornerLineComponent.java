/*
 * Paints a scroll pane corner: fills it with the corner factory's background, then draws separator
 * lines in the factory's line color on the edges that face the content.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.ScrollPaneConstants;

class CornerLineComponent extends JComponent {
	private final String key;

	public CornerLineComponent(String key) {
		this.key = key;
	}

	@Override
	protected void paintComponent(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		int width1 = width - 1;
		int height1 = height - 1;

		g.setColor(CornerScrollPane.getCornerFactory().getBackground());
		g.fillRect(0, 0, width, height);
		g.setColor(CornerScrollPane.getCornerFactory().getLineColor());

		// Keys are compared by reference against the ScrollPaneConstants strings. Example for a
		// 16x16 UPPER_LEFT_CORNER: one line along y=15 and one along x=15, because width-1 and
		// height-1 are the last pixel row and column.
		if (key == ScrollPaneConstants.UPPER_LEFT_CORNER || key == ScrollPaneConstants.UPPER_RIGHT_CORNER)
			g.drawLine(0, height1, width1, height1);

		if (key == ScrollPaneConstants.LOWER_LEFT_CORNER || key == ScrollPaneConstants.LOWER_RIGHT_CORNER)
			g.drawLine(0, 0, width1, 0);

		if (key == ScrollPaneConstants.UPPER_LEFT_CORNER || key == ScrollPaneConstants.LOWER_LEFT_CORNER)
			g.drawLine(width1, 0, width1, height1);

		if (key == ScrollPaneConstants.UPPER_RIGHT_CORNER || key == ScrollPaneConstants.LOWER_RIGHT_CORNER)
			g.drawLine(0, 0, 0, height1);
	}
}
