/*
 * Wraps an icon so it reports at least a scaled minimum size, 16 by 16 by default, and paints the
 * wrapped icon centered in that area.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that centers another icon within a minimum (scaled) size.
 */
public class MinSizeIcon
	implements Icon
{
	private final Icon icon;
	private final int minWidth;
	private final int minHeight;

	public MinSizeIcon( Icon icon ) {
		this( icon, 16, 16 );
	}

	public MinSizeIcon( Icon icon, int minWidth, int minHeight ) {
		this.icon = icon;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}

	public Icon getIcon() {
		return icon;
	}

	@Override
	public int getIconWidth() {
		return Math.max( icon.getIconWidth(), ScaleUtil.scale( minWidth ) );
	}

	@Override
	public int getIconHeight() {
		return Math.max( icon.getIconHeight(), ScaleUtil.scale( minHeight ) );
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		int iconWidth = icon.getIconWidth();
		int iconHeight = icon.getIconHeight();

		int w = Math.max( iconWidth, ScaleUtil.scale( minWidth ) );
		int h = Math.max( iconHeight, ScaleUtil.scale( minHeight ) );

		// Offsets are half the leftover space; e.g. a 12-pixel-wide icon with a scaled minimum of
		// 16 is drawn 2 pixels right of x, and an icon wider than the minimum is drawn at x.
		icon.paintIcon( c, g, x + (w - iconWidth) / 2, y + (h - iconHeight) / 2 );
	}
}
