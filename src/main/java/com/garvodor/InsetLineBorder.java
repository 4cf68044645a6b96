package com.garvodor;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints lines in the space between the given bounds and the inner bounds
 * of the selection.
 */
public class InsetLineBorder
    extends StyledComponent {
    private final Rectangle bounds;
    private final Rectangle innerBounds;

    private final BorderStyle style;
    private final int horizontalOffset;
    private final int verticalOffset;
    private final int horizontalStep;
    private final int verticalStep;

    public InsetLineBorder(Rectangle bounds, BorderStyle style,
                           int horizontalOffset, int verticalOffset, int horizontalStep,
                           int verticalStep) {
        // The inner bounds are relative to this component's origin, because the right and bottom
        // gaps are computed against bounds.width and bounds.height.
        super(bounds.getLocation(), style);
        setBounds2(bounds);
        this.bounds = bounds;
        this.innerBounds = style.getBounds();
        this.style = style;
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
        this.horizontalStep = horizontalStep;
        this.verticalStep = verticalStep;
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(getLineColor());

        // translate to the inner rectangle
        g.translate(innerBounds.x, innerBounds.y);

        // draw inner border
        int left = innerBounds.x;
        // With a bounds width of 100 and an inner x of 10 and width of 60, the left gap is 10 and
        // the right gap is 30.
        int top = innerBounds.y;
        int right = bounds.width - (innerBounds.x + innerBounds.width);
        int bottom = bounds.height - (innerBounds.y + innerBounds.height);

        // These ranges are relative to the inner origin and stop one pixel short of both the outer
        // edge and the inner rectangle.
        if (left > 0)
            paintHorizontalGap(g, -left + 1, -1);
        if (right > 0)
            paintHorizontalGap(g, innerBounds.width, innerBounds.width + right - 2);
        if (top > 0)
            paintVerticalGap(g, -top + 1, -1);
        if (bottom > 0)
            paintVerticalGap(g, innerBounds.height, innerBounds.height + bottom - 2);

        // set translated for outer border
        g.translate(-innerBounds.x, -innerBounds.y);

        // draw outer border
        if (left > 0) {
            int pos = innerBounds.x;
            // Adding one step first makes the first line fall on the inner edge itself rather than
            // one step outside it.
            if (style.horizontalAlignment == 0 && style.leftToRight)
                pos += horizontalStep;

            drawVerticalLines(g, 0, pos, -horizontalOffset, -horizontalStep);
        }
        if (right > 0) {
            int pos = innerBounds.x + innerBounds.width - 1;
            // With the flag set, the first line lands on the column just right of the inner
            // rectangle.
            if (style.horizontalAlignment == 0 && !style.leftToRight)
                pos -= horizontalStep - 1;

            drawVerticalLines(g, pos, bounds.width - 1, horizontalOffset, horizontalStep);
        }
        if (top > 0) {
            int pos = innerBounds.y;
            if (style.verticalAlignment == 0 && style.topToBottom)
                pos += verticalStep;

            drawHorizontalLines(g, 0, pos, -verticalOffset, -verticalStep);
        }
        if (bottom > 0) {
            int pos = innerBounds.y + innerBounds.height - 1;
            if (style.verticalAlignment == 0 && !style.topToBottom)
                pos -= verticalStep - 1;

            drawHorizontalLines(g, pos, bounds.height - 1, verticalOffset, verticalStep);
        }
    }

    /**
     * Advances by incr2 and then by incr1 in turn, drawing after each step. It starts at start
     * when incr1 is positive, or zero with a positive incr2, and walks back from end otherwise. It
     * stops at the first position not strictly between start and end. For example, start 10, end
     * 30, incr1 3 and incr2 5 draw at 15, 18, 23 and 26. Lines keep a one-pixel margin at both ends.
     */
    private void drawHorizontalLines(Graphics g, int start, int end,
                   int incr1, int incr2) {
        int pos = (incr1 > 0 || (incr1 == 0 && incr2 > 0)) ? start : end;
        int len = bounds.width - 2;
        while (true) {
            if (incr2 != 0) {
                pos += incr2;
                if (pos <= start || pos >= end)
                    break;
                g.drawLine(1, pos, len, pos);
            }
            pos += incr1;
            if (pos <= start || pos >= end)
                break;
            g.drawLine(1, pos, len, pos);
        }
    }

    /**
     * This is the vertical counterpart of drawHorizontalLines and has the same stepping rules.
     */
    private void drawVerticalLines(Graphics g, int start, int end,
                   int incr1, int incr2) {
        int pos = (incr1 > 0 || (incr1 == 0 && incr2 > 0)) ? start : end;
        int len = bounds.height - 2;
        while (true) {
            if (incr2 != 0) {
                pos += incr2;
                if (pos <= start || pos >= end)
                    break;
                g.drawLine(pos, 1, pos, len);
            }
            pos += incr1;
            if (pos <= start || pos >= end)
                break;
            g.drawLine(pos, 1, pos, len);
        }
    }
}
