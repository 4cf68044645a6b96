/*
 * Paints a square swatch scaled from a 12-pixel base: a gray border ring, with the given paint
 * filling the inside, or only the ring when the paint is null.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.Icon;

/**
 * Draws a color swatch.
 */
class ColorSwatchIcon
	implements Icon
{
	/**
	 * May stay null, in which case paintIcon draws just the border.
	 */
	Color color;

	@Override
	public int getIconHeight() {
		return ScaleUtil.scale( 12 );
	}

	@Override
	public int getIconWidth() {
		return ScaleUtil.scale( 12 );
	}

	@Override
	public void paintIcon( Component component, Graphics g2, int x, int y ) {
		paintSwatch( color, g2, x, y, getIconWidth(), getIconHeight() );
	}

	static void paintSwatch( Paint p, Graphics g2, int x, int y, int w, int h ) {
		PaintUtils.paintRect( (Graphics2D) g2, x, y, w, h, ( g, rectX, rectY, rectW, rectH, borderSize ) -> {
			// calculate area of the icon border
			int bs = (int) borderSize;
			// The ring is the full rectangle minus the rectangle inset by the border size on each
			// side; a 12x12 rectangle with border 1 leaves a 10x10 interior at offset 1.
			Area iconOutline = new Area( new Rectangle( rectX, rectY, rectW, rectH ) );
			Area interior = new Area( new Rectangle( rectX + bs, rectY + bs, rectW - (bs * 2), rectH - (bs * 2) ) );
			iconOutline.subtract( interior );
			g.setColor( Color.gray );
			g.fill( iconOutline );

			if( p != null ) {
				// paint the interior only if a paint is given
				g.setPaint( p );
				g.fill( interior );
			}
		} );
	}
}
