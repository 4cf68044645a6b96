/*
 * Wraps a component and paints a vertical line, two pixels thick and in the foreground color,
 * along the panel's right edge. A one-pixel empty right border keeps room for the line. The
 * preferred width comes from the inherited width field.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Add an edge to a component.
 */
class EdgeLinePanel
    extends LookAndFeelUtils
{
    final FormContext2 owner;

    EdgeLinePanel(FormContext2 container, Component c2) {
        super(c2);
        owner = container;
        setBorder(new EmptyBorder(0, 0, 0, 1));
    }

    public @Override
    Dimension getPreferredSize() {
        // Uses the wrapped component's current height, not its preferred height, so the result is
        // 0 until that component has been laid out.
        return new Dimension(width, wrapped.getHeight());
    }

    protected @Override
    void paintComponent(Graphics g) {
        super.paintComponent(g);
        /*- Last pixel column and row. */
        int right = getWidth() - 1;
        int bottom = getHeight() - 1;
        g.setColor(getForeground());
        PaintUtils.drawThickLine(g, right, 0, right, bottom, 2);
    }
}
