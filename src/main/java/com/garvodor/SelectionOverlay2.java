/*
 * Draws outlines of child rectangles taken from the owning split pane layout, covering the full
 * size of the parent container.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Overlay that outlines the rectangles provided by its owner.
 */
class SelectionOverlay2
    extends Figure {
    final SplitPaneLayout owner;
    private Rectangle[] rectangles;

    SelectionOverlay2(SplitPaneLayout owner, Point location, Container parent) {
        this.owner = owner;
        updateBounds(location, parent);
    }

    /**
     * The rectangles are a snapshot taken here; paint shows them until updateBounds runs again.
     */
    void updateBounds(Point location, Container parent) {
        this.rectangles = owner.getChildBounds();
        setBounds(location.x, location.y, parent.getWidth(), parent.getHeight());
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(getForeground());
        for (Rectangle r : rectangles)
            PaintUtils.drawRectOutline(g, r.x, r.y, r.width, r.height);
    }
}
