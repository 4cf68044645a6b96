/*
 * Paints a base icon with an overlay icon placed at a corner or edge given by a SwingConstants
 * direction, and always reports the base icon's size. The overlay position comes from the size
 * difference between the two icons. In buffered mode both icons are composited into a cached
 * image, which is rebuilt when the size or graphics scale changes. Otherwise the base is painted
 * directly, and in both modes the overlay is then painted on top.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class AlignedIcon
	implements Icon, SwingConstants
{
	private final Icon icon;
	private final Icon overlay;
	private final int alignment;
	private final boolean buffered;
	private Image buffer;
	private double bufferScale;

	public AlignedIcon(Icon icon, Icon overlay, int alignment) {
		this(icon, overlay, alignment, true);
	}

	public AlignedIcon(Icon icon, Icon overlay, int alignment, boolean buffered) {
		this.icon = icon;
		this.overlay = overlay;
		this.alignment = alignment;
		this.buffered = buffered;
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight();
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int dw = icon.getIconWidth() - overlay.getIconWidth();
		int dh = icon.getIconHeight() - overlay.getIconHeight();
		int overlayX = x;
		int overlayY = y;
		// For a 16x16 icon with an 8x8 overlay, dw and dh are 8, so SOUTH_EAST puts the overlay at
		// (x+8, y+8) and NORTH at (x+4, y); other values such as NORTH_WEST or CENTER keep it at
		// (x, y).
		if( alignment == SOUTH || alignment == SOUTH_EAST || alignment == SOUTH_WEST )
			overlayY += dh;
		if( alignment == EAST || alignment == NORTH_EAST || alignment == SOUTH_EAST )
			overlayX += dw;
		if( alignment == NORTH || alignment == SOUTH )
			overlayX += dw / 2;
		if( alignment == EAST || alignment == WEST )
			overlayY += dh / 2;

		if( buffered ) {
			double scale = ScaleUtil.getScale((Graphics2D) g);
			if( buffer == null || buffer.getWidth( null ) != getIconWidth() || buffer.getHeight( null ) != getIconHeight() || bufferScale != scale ) {
				buffer = IconMaskUtils.compositeIcons( icon, overlay, overlayX - x, overlayY - y, scale );
				bufferScale = scale;
			}

			if( scale == 1 )
				g.drawImage( buffer, x, y, null );
			else {
				// A copy of the graphics keeps the translate and scale from leaking back to the
				// caller.
				Graphics g2 = g.create();
				try {
					g2.translate( x, y );
					double pix = icon.getIconWidth() / (double) buffer.getWidth(null);
					((Graphics2D) g2).scale( pix, pix );
					g2.drawImage( buffer, 0, 0, null );
				} finally {
					g2.dispose();
				}
			}
		} else
			icon.paintIcon( c, g, x, y );
		overlay.paintIcon( c, g, overlayX, overlayY );
	}
}
