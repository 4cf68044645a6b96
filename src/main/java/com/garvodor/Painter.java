/*
 * Callback that draws into a rectangle given in device pixels, together with its scale factor.
 */
package com.garvodor;

import java.awt.Graphics2D;

/**
 * Paints into a rectangle; used by {@link PaintUtils}, which passes device pixels and the scale.
 */
public interface Painter
{
	void paint( Graphics2D g, int x, int y, int width, int height, double scale );
}
