/*
 * Paints a single-line text field whose text runs can each have their own foreground color.
 * paintWithColor first runs FieldView's normal paint as a collecting pass, in which
 * drawUnselectedText records each run's start, end, drawn width and color, and gathers the set of
 * distinct colors. It then repaints once per distinct color, with the container's foreground set
 * to that color. In those later passes drawUnselectedText reads the recorded runs back in the same
 * order and skips runs of other colors by returning their stored width. The fields collecting,
 * runIndex, runs, colors and currentColor carry the state between these passes.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.StyleConstants;

/**
 * Draw a text field whose runs may have their own foreground colors.
 */
class ColoredFieldView
    extends FieldView
{
    private final FocusableText container;
    private boolean collecting;
    private int runIndex;
    /**
     * Filled in order during the collecting pass and read back by position in each color pass, so
     * every pass must visit the runs in the same sequence.
     */
    private final ArrayList<ColorMarker> runs = new ArrayList<>();
    private final HashSet<Color> colors = new HashSet<>();
    private Color currentColor;

    public
    ColoredFieldView(FocusableText container, Element element) {
        super(element);
        this.container = container;
    }

    @Override
    public
    Container getContainer() {
        return container;
    }

    public
    void paintWithColor(Graphics g, Shape rect, Color c) {
        /** On the first pass, note the result of all runs. */
        currentColor = c;
        runs.clear();
        colors.clear();
        // The collecting pass draws all runs and fills runs and colors, using c for runs that have
        // no Foreground attribute.
        collecting = true;
        super.paint(g, rect);
        collecting = false;

        /** Render each run color-by-color */
        for(Color color : colors) {
            currentColor = color;
            container.setForeground(color);
            // Each color pass starts again at the first recorded run.
            runIndex = 0;
            super.paint(g, rect);
        }
    }

    protected @Override
    int drawUnselectedText(Graphics graphics, int x, int y, int p0, int p1)
            throws BadLocationException
    {
        if(!collecting) {
            ColorMarker marker = runs.get(runIndex);
            runIndex++;
            assert marker.start == p0;
            assert marker.end == p1;
            // A run of another color is not drawn, but its recorded width is still returned so
            // that later runs keep the x positions they had in the collecting pass.
            if(!currentColor.equals(marker.color)) {
                return marker.lineWidth;
            }
        }
        int width = super.drawUnselectedText(graphics, x, y, p0, p1);
        if(collecting) {
            Color color;
            {
                // Finds the style of the character at p0 through the first child of the field's
                // element; a run without a Foreground attribute takes the color passed to
                // paintWithColor.
                Element styles = getElement().getElement(0);
                int index = styles.getElementIndex(p0);
                Element element = styles.getElement(index);
                AttributeSet attributes = element.getAttributes();
                color = (Color)attributes.getAttribute(StyleConstants.Foreground);
                if(color == null) {
                    color = currentColor;
                }
            }
            ColorMarker marker = new ColorMarker();
            marker.start = p0;
            marker.end = p1;
            marker.lineWidth = width;
            marker.color = color;
            runs.add(marker);
            colors.add(color);
        }
        return width;
    }
}
