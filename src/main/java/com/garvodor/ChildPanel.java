package com.garvodor;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;

import javax.swing.Icon;

//
// Panel that paints a background, border lines, its index text and up to two icons
//
public class ChildPanel extends SelectionHandleComponent {
    protected Icon topIcon;
    protected Icon bottomIcon;

    @Override
    boolean isHorizontal() { return false; }

    @Override
    public void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        boolean isThisPanelSelected = getMenuProvider().getSelection().contains(this);
        boolean forceAnchor = isSelectionActive();

        // set background color
        g.setColor(isThisPanelSelected ? DesignerSettings.getSelectionLineBackColor() :
            (forceAnchor ? DesignerSettings.getGapLineBackColor() :
                DesignerSettings.getLineBackColor()));
        g.fillRect(0,0,width,height);

        // set hover color
        if (hovered) {
            g.setColor(DesignerSettings.getHoverLineBackColor());
            g.fillRect(0, 0, width, height);
        }

        g.setColor(getLineColor());

        // draw border lines at top and bottom
        PaintUtils.drawThickLine(g, 0, 0, width-1, 0, 1);
        PaintUtils.drawThickLine(g, 0, height-1, width-1, height-1, 3);

        // reset icons and let subclasses set them again
        topIcon = null;
        bottomIcon = null;

        // hook for subclasses
        resetPaintState();

        // This reads topIcon and bottomIcon, so it must run after resetPaintState has let
        // subclasses set them.
        paintTextAndIcons(g);
        paintChildren(g);
    }

    // intended to be overridden by subclass
    protected void resetPaintState() {
    }

    // Renders the component index text between the optional top and bottom icons.
    // If there is no room for the bottom icon, a small marker is drawn instead.
    protected void paintTextAndIcons(Graphics g) {
        int w = getWidth();
        // The last pixel row is left out so the slots stay above the bottom border row.
        int h = getHeight() - 1;

        boolean isThisPanelSelected = getMenuProvider().getSelection().contains(this);
        String index = null;
        FontMetrics metrics = null;
        // While selection is active, index and metrics stay null and fontHeight stays 0, so the
        // text slot has a height of 0.
        int fontHeight = 0;

        // no index text while selection is active
        if(!isSelectionActive()) {
            index = Integer.toString(getComponentIndex());

            metrics = g.getFontMetrics();

            // height of the digit glyph, used to place the text vertically
            fontHeight = computeFontHeight(g);
        }

        int topBottomSpacing = ScaleUtil.scale(3);
        int[] slotHeights = new int[3];
        slotHeights[0] = topIcon != null ? topIcon.getIconHeight() : 0;
        slotHeights[1] = fontHeight;
        slotHeights[2] = bottomIcon != null ? bottomIcon.getIconHeight() : 0;
        // Below, a slot y of 0 or less means the slot was not placed.
        int[] slotYCoordinates = IconCountPanel.layoutSlots(h, slotHeights, topBottomSpacing);

        // render icons for paint
        if (slotYCoordinates[0] > 0) { // Icon 0 slot
            // Centered horizontally, e.g. w 20 and icon width 16 give x 2.
            paintHighlightedIcon(topIcon, g, (w - topIcon.getIconWidth()) / 2, slotYCoordinates[0]);
        }
        if (slotYCoordinates[2] > 0) { // Icon 1 slot
            paintHighlightedIcon(bottomIcon, g, (w - bottomIcon.getIconWidth()) / 2, slotYCoordinates[2]);
        } else if (slotHeights[2] > 0) {
            // render a small marker if there is not enough space for icon 1
            int dim = ScaleUtil.scale(2);
            int x = w - dim - 1;
            // With dim 2 and h 20, y is max(17, 2) = 17; when h is 3 or less, y is 1.
            int y = h > dim + 1 ? Math.max(h - dim - 1, 2) : 1;
            g.setColor(isThisPanelSelected? DesignerSettings.getSelectionLineColor() : getLineColor());
            // The height is capped at h - 1 so a very short panel still gets a marker no taller
            // than it.
            g.fillRect(x, y, dim, Math.min(h - 1, dim));
        }

        // render text
        if (slotYCoordinates[1] > 0) {
            g.setColor(isThisPanelSelected ? DesignerSettings.getSelectionLineColor() : DesignerSettings.getLineForeColor());
            // drawString takes a baseline, so the digit height is added to the slot top.
            int textBaseLine = slotYCoordinates[1] + fontHeight;
            g.drawString(index, (w - metrics.stringWidth(index)) / 2, textBaseLine);
        }
    }

    /**
     * Shared by all panels. A height of 0 means no height has been computed yet.
     */
    private static int cachedFontHeight;
    private static int cachedFontIdentity;

    private static int computeFontHeight(Graphics g) {
        Font font = g.getFont();
        // The cache is reused only while the font has the same identity hash as the one it was
        // measured with.
        boolean cacheIsValid = cachedFontHeight > 0 && (cachedFontIdentity == System.identityHashCode(font));
        if (cacheIsValid) {
            return cachedFontHeight;
        }
        FontMetrics metrics = g.getFontMetrics();
        FontRenderContext context = metrics.getFontRenderContext();
        GlyphVector glyph = font.createGlyphVector(context, "0");
        // This is the ink height of the digit glyph, rounded, not ascent plus descent.
        cachedFontHeight = (int) Math.round(glyph.getVisualBounds().getHeight());
        cachedFontIdentity = System.identityHashCode(font);
        return cachedFontHeight;
    }
}
