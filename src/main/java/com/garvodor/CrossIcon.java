/*
 * Paints a red square outline with both diagonals. Its logical width and height (16 by default)
 * are scaled whenever they are reported. paintIcon passes the scaled bounds to
 * PaintUtils.paintRect, which calls back drawCross with a stroke width. drawCross changes the
 * color, stroke and antialiasing hint and restores all three before it returns, so the caller's
 * Graphics keeps its state.
 */
package com.garvodor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.Icon;

/**
 * An icon that draws a red cross.
 *
 */
public class CrossIcon
	implements Icon
{
	private static final int DEFAULT_SIZE = 16;

	private final int width;
	private final int height;

	public CrossIcon()
	{
		this(DEFAULT_SIZE, DEFAULT_SIZE);
	}

	public CrossIcon(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public int getIconWidth()
	{
		return ScaleUtil.scale(width);
	}

	@Override
	public int getIconHeight()
	{
		return ScaleUtil.scale(height);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		PaintUtils.paintRect((Graphics2D) g, x, y, getIconWidth(), getIconHeight(), this::drawCross);
	}

	private void drawCross(Graphics2D g, int x, int y, int w, int h, double strokeWidth)
	{
		// get old paint values
		Color oldColor = g.getColor();

		// draw red rectangle
		g.setColor(Color.red);
		int lineWidth = PaintUtils.toDeviceLength(strokeWidth);
		PaintUtils.drawRectBorder(g, x, y, w, h, lineWidth);

		// draw cross
		int x1 = x + 1;
		int y1 = y + 1;
		// The diagonals start one pixel inside each edge. For example, x = 0 and w = 16 give x1 =
		// 1 and x2 = 14, so the line ends stay inside the 16 pixel border.
		int x2 = x + w - 1 - 1;
		int y2 = y + h - 1 - 1;
		Stroke oldStroke = g.getStroke();
		Object oldAntiAliasing = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setStroke(new BasicStroke(lineWidth));
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.drawLine(x1, y1, x2, y2);
		g.drawLine(x1, y2, x2, y1);

		// restore old paint values
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAliasing);
		g.setStroke(oldStroke);
		g.setColor(oldColor);
	}
}
