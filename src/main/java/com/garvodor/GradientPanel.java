/*
 * Component that fills its whole area with a cyclic two-colour gradient, running horizontally or
 * vertically. Every setter repaints it. Nothing is drawn until both colours are set.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class GradientPanel extends JComponent implements SwingConstants {
	private Color startColor;
	private Color endColor;
	private int orientation = HORIZONTAL;

	public GradientPanel(Color startColor, Color endColor) {
		this.startColor = startColor;
		this.endColor = endColor;
	}

	public GradientPanel(Color startColor) {
		// The end colour comes from the look and feel's "control" colour.
		this(startColor, UIManager.getColor("control"));
	}

	/**
	 * Both colours start null, so paintComponent draws nothing until both setters have been
	 * called.
	 */
	public GradientPanel() {
	}

	public Color getStartColor() {
		return startColor;
	}

	public void setStartColor(Color startColor) {
		this.startColor = startColor;
		repaint();
	}

	public Color getEndColor() {
		return endColor;
	}

	public void setEndColor(Color endColor) {
		this.endColor = endColor;
		repaint();
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Painting is skipped without both colours, or when the Graphics cannot take a Paint.
		if (startColor == null || endColor == null
			|| !(g instanceof Graphics2D))
			return;

		int w = getWidth();
		int h = getHeight();
		// The gradient runs from (0,0) to (w,0) when HORIZONTAL and to (0,h) when VERTICAL. The
		// last argument makes it cyclic.
		GradientPaint paint = new GradientPaint(
			0,0, startColor,
			(orientation == HORIZONTAL) ? w : 0,
			(orientation == VERTICAL) ? h : 0,
			endColor, true);

		((Graphics2D)g).setPaint(paint);
		g.fillRect(0, 0, w, h);
	}
}
