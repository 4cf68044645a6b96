/*
 * Paints another icon at half opacity by drawing it through an alpha composite on a copy of the
 * graphics. With a null icon it has zero size and paints nothing.
 */
package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Paints another icon half transparent, e.g. as disabled icon or for a state that applies only
 * partly. A null icon (missing resource) paints nothing and has no size.
 */
public class EllipsisIcon
	implements Icon
{
	private static final float ALPHA = 0.5f;

	private final Icon icon;

	public EllipsisIcon( Icon icon ) {
		this.icon = icon;
	}

	@Override
	public int getIconWidth() {
		return (icon != null) ? icon.getIconWidth() : 0;
	}

	@Override
	public int getIconHeight() {
		return (icon != null) ? icon.getIconHeight() : 0;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		if( icon == null )
			return;

		Graphics2D g2 = (Graphics2D) g.create();
		try {
			// SRC_OVER with alpha 0.5 blends every pixel of the icon halfway into what lies below.
			g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, ALPHA ) );
			icon.paintIcon( c, g2, x, y );
		} finally {
			g2.dispose();
		}
	}
}
