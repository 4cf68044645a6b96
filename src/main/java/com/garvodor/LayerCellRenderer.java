/*
 * Renders LayerItem list cells as a small bar filled to the item's fraction, followed by the usual
 * label text. getListCellRendererComponent stores the item being rendered. paintComponent uses
 * that item to size the filled part of the bar, then shifts the graphics origin so the label text
 * is drawn after the bar. getPreferredSize widens the label by 1.6 times its height to make room
 * for the bar.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public
class LayerCellRenderer
    extends DefaultListCellRenderer
{
    private LayerItem currentItem;

    public
    LayerCellRenderer() {
    }

    @Override
    public
    Component getListCellRendererComponent (
        JList<?> list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        // A value that is not a LayerItem fails here with a ClassCastException; paintComponent
        // reads the stored item next.
        currentItem = (LayerItem) value;
        return super.getListCellRendererComponent (
            list, value, index, isSelected, cellHasFocus);
    }

    @Override
    protected
    void paintComponent(Graphics g) {
        Dimension preferredSize = getPreferredSize();
        /** Draw the graphic and text offset according to space. */
        Color barColor = new Color(0, 107, 214);
        Color oldColor = g.getColor();
        g.setColor(barColor);
        // For a label 15 pixels high, the bar outline is 15 by 5 at (5, 5), and the text starts 25
        // pixels to the right.
        int margin = preferredSize.height / 3;
        int x = margin;
        int y = margin;
        int width = preferredSize.height;
        int height = preferredSize.height / 3;
        g.drawRect(x, y, width, height);
        // The filled width is the fraction times the bar width, rounded with rint; a fraction of
        // 0.5 on a 15-pixel bar gives rint(7.5), which fills 8 pixels.
        g.fillRect(x, y, (int)Math.rint(width * currentItem.getFraction()), height);
        g.setColor(oldColor);
        /** Render the text. */
        g.translate(margin + width + margin, 0);
        super.paintComponent(g);
        // Translating back restores the Graphics origin for the caller after the text is painted.
        g.translate(-(margin + width + margin), 0);
    }

    @Override
    public
    Dimension getPreferredSize() {
        Dimension preferred = super.getPreferredSize();
        int space = (int)(preferred.height * 1.6D);
        return new Dimension(preferred.width + space, preferred.height);
    }
}
