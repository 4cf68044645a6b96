/*
 * Edits Paint property values, supporting solid colors and gradient paints. Colors are delegated
 * to a fresh color editor for both display text and generated Java code, while gradients are
 * rendered as their two end points with colors and an optional cyclic flag. The same value feeds
 * the text form, the painted swatch in the property cell and the Java initializer; any other Paint
 * type falls back to its class name or a placeholder.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Rectangle;

/**
 * Property editor for Paint values (colors and gradients).
 */
public class PaintPropertyEditor2
    extends ObjectPropertyEditor {
    final static String NULL_TEXT = MessageCatalog.getMessage(3584);

    // can return null if value is instance of class not supported by this editor
    final Paint getPaint() {
        // Values of non-Paint types yield null, which every caller treats like a missing value.
        Object value = getValue();
        return (value instanceof Paint) ? (Paint) value : null;
    }

    @Override
    public String getAsText() {
        // return null as ""
        Paint paint = getPaint();
        if (paint == null)
            return "";

        if (paint instanceof Color)
            return colorToText((Color) paint);

        if (paint instanceof GradientPaint) {
            GradientPaint	gp = (GradientPaint) paint;
            int		px1 = (int)gp.getPoint1().getX();
            int		py1 = (int)gp.getPoint1().getY();
            int		px2 = (int)gp.getPoint2().getX();
            int		py2 = (int)gp.getPoint2().getY();
            // A cyclic gradient from (0,0) red to (100,50) blue gives "[0,0,<red>] ->
            // [100,50,<blue>] cyclic"; coordinates are cut to int, so 10.7 shows as 10.
            return "[" + px1 + ',' + py1 + ',' + colorToText(gp.getColor1()) + "] -> [" +
                         px2 + ',' + py2 + ',' + colorToText(gp.getColor2()) + ']' +
                   (gp.isCyclic() ? " cyclic" : "");
        }

        return paint.getClass().getName();
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public Component getCustomEditor() {
        return new PaintPropertyEditor(this);
    }

    @Override
    public boolean supportsNull() {
        return false;
    }

    @Override
    public boolean isPaintable() {
        return true;
    }

    @Override
    public void paintValue(Graphics g, Rectangle bounds) {
        int		textX = bounds.x + ScaleUtil.scale(1);
        int		textY = bounds.y + ColorUtils.baselineOffset(bounds.height, g.getFontMetrics());

        Paint paint = getPaint();
        if (paint != null) {
            // The text starts a row height plus one pixel to the right, leaving room for the
            // square swatch drawn at the left edge.
            g.drawString(getAsText(), textX + bounds.height + 1, textY);

            int	x = bounds.x;
            int	y = bounds.y + ScaleUtil.scale(2);
            // The swatch is square: both sides are the row height minus a scaled 4 pixels, inset
            // by a scaled 2 pixels from the top.
            int	w = bounds.height - ScaleUtil.scale(4);
            int	h = bounds.height - ScaleUtil.scale(4);

            // for gradients, scale gradient to swatch size keeping direction
            // (1st col is color1, last col is color2)
            if (paint instanceof Color)
                paint = ColorEditor.resolveColor((Color) paint, getValueModel());
            else if (paint instanceof GradientPaint) {
                GradientPaint gp = (GradientPaint) paint;
                double	x1 = gp.getPoint1().getX();
                double	y1 = gp.getPoint1().getY();
                double	x2 = gp.getPoint2().getX();
                double	y2 = gp.getPoint2().getY();
                double	dx = x2 - x1;
                double	dy = y2 - y1;

                // The longer axis is fitted to the swatch side; a gradient from (0,0) to (100,50)
                // with a 12-pixel swatch gets scale 0.12, becoming (0,0) to (12,6) with the same
                // direction.
                double	scale = (Math.abs(dx) > Math.abs(dy)) ? w / Math.abs(dx) : h / Math.abs(dy);
                paint = new GradientPaint(0, 0, gp.getColor1(),
                    (float)(dx*scale), (float)(dy*scale), gp.getColor2(), gp.isCyclic());
            }

            ColorSwatchIcon.paintSwatch( paint, g, x, y, w, h );
        } else if (isNullSupported()) {
            g.drawString(FormObject.NULL_VALUE.toString(), textX, textY);
        }
    }

    @Override
    public String getJavaInitializationString() {
        Paint paint = getPaint();
        if (paint == null)
            return "null";

        if (paint instanceof Color)
            return colorToJavaCode((Color) paint);

        if (paint instanceof GradientPaint) {
            GradientPaint gp = (GradientPaint) paint;
            int x1 = (int)gp.getPoint1().getX();
            int	y1 = (int)gp.getPoint1().getY();
            int	x2 = (int)gp.getPoint2().getX();
            int	y2 = (int)gp.getPoint2().getY();
            // For the gradient above the code reads "new GradientPaint(0, 0, <red code>, 100, 50,
            // <blue code>, true)"; the trailing true only appears for cyclic gradients.
            return "new GradientPaint(" + x1 + ", " + y1 + ", " + colorToJavaCode(gp.getColor1()) + ", " +
                                           x2 + ", " + y2 + ", " + colorToJavaCode(gp.getColor2()) +
                                           (gp.isCyclic() ? ", true)" : ")");
        }

        return "???";
    }

    @Override
    public String[] getItemTitles() {
        Paint paint = getPaint();
        return (paint != null) ? new String[]{ paint.getClass().getName() } : null;
    }

    /**
     * A new ColorEditor per call keeps the color formatting identical to the plain color property
     * editor.
     */
    private String colorToText(Color c) {
        ColorEditor ce = new ColorEditor();
        ce.setValue(c);
        return ce.getAsText();
    }

    private String colorToJavaCode(Color c) {
        ColorEditor ce = new ColorEditor();
        ce.setValue(c);
        return ce.getJavaInitializationString();
    }

}
