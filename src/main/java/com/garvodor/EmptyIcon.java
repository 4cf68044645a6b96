/*
 * Blank icon that only takes up space; its size is scaled each time it is asked for, so it follows
 * the current scale factor.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that paints nothing; it only takes space, scaled for the current DPI.
 */
public class EmptyIcon
	implements Icon
{
	/**
	 * Shared blank icon of 16 by 16 before scaling.
	 */
	public static final EmptyIcon INSTANCE = new EmptyIcon( 16, 16 );

	private final int width;
	private final int height;

	public EmptyIcon( int width, int height ) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int getIconWidth() {
		return ScaleUtil.scale( width );
	}

	@Override
	public int getIconHeight() {
		return ScaleUtil.scale( height );
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		// nothing to paint
	}
}
