/*
 * Lets the user drag the start or end point of the owner's GradientPaint and ignores other paints.
 * A press near a point picks that point and stores the cursor offset, while a press elsewhere
 * starts a new gradient at the cursor. Each drag writes the moved point back to the owner and
 * fires a paint change.
 */
package com.garvodor;

import java.awt.GradientPaint;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Mouse event handler for draging gradient start/end points.
 */
class GradientPointMouseHandler extends MouseInputAdapter
{
	final GradientPreviewPanel owner;

    private boolean draggingStart;
    private int xOffset;
    private int yOffset;

    GradientPointMouseHandler(GradientPreviewPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!(owner.paint instanceof GradientPaint))
            return;

        GradientPaint gp = (GradientPaint) owner.paint;
        owner.startPoint = gp.getPoint1();
        owner.endPoint = gp.getPoint2();
        draggingStart = false;
        xOffset = 0;
        yOffset = 0;

        Point p = owner.toContentPoint(e);
        // A point counts as hit when the cursor is closer than half the scaled 7-pixel size; the
        // offset keeps the point from jumping to the cursor when the drag begins.
        if (p.distance(owner.startPoint) < ScaleUtil.scale(7) / 2) {
            draggingStart = true;
            xOffset = (int)(owner.startPoint.getX() - p.x);
            yOffset = (int)(owner.startPoint.getY() - p.y);
        } else if (p.distance(owner.endPoint) < ScaleUtil.scale(7) / 2) {
            xOffset = (int)(owner.endPoint.getX() - p.x);
            yOffset = (int)(owner.endPoint.getY() - p.y);
        } else {
            owner.startPoint = p;
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (!(owner.paint instanceof GradientPaint))
            return;

        Point p = owner.toContentPoint(e);
        p.x += xOffset;
        p.y += yOffset;

        if (draggingStart)
            owner.startPoint = p;
        else
            owner.endPoint = p;

        owner.firePaintChanged();
    }
}
