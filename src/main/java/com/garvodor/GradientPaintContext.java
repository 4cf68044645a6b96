/*
 * Fills raster tiles for a three-colour gradient. For each row it blends the start colour toward
 * the middle colour by vertical position, then blends that row colour toward the end colour by
 * horizontal position. Positions are taken relative to the paint's x and y and clamped, so pixels
 * outside the bounds keep the edge colours.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paint context of {@link TriColorPaint}: from top to bottom the colour goes from the start to
 * the middle colour, and from left to right that colour blends into the end colour.
 */
class GradientPaintContext
	implements PaintContext
{
	private final int x, y, width, height;
	private final Color startColor, midColor, endColor;

	GradientPaintContext( int x, int y, int width, int height, Color startColor, Color midColor, Color endColor ) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.startColor = startColor;
		this.midColor = midColor;
		this.endColor = endColor;
	}

	@Override
	public ColorModel getColorModel() {
		return TriColorPaint.RGB_MODEL;
	}

	@Override
	public Raster getRaster( int rx, int ry, int w, int h ) {
		WritableRaster raster = getColorModel().createCompatibleWritableRaster( w, h );
		int[] pixels = new int[w * h];
		for( int j = 0; j < h; j++ ) {
			// The vertical fraction depends only on the row, so it and the row colour are computed
			// once per row.
			float fy = fraction( ry + j - y, height );
			int r1 = blend( startColor.getRed(), midColor.getRed(), fy );
			int g1 = blend( startColor.getGreen(), midColor.getGreen(), fy );
			int b1 = blend( startColor.getBlue(), midColor.getBlue(), fy );
			for( int i = 0; i < w; i++ ) {
				float fx = fraction( rx + i - x, width );
				int r = blend( r1, endColor.getRed(), fx );
				int g = blend( g1, endColor.getGreen(), fx );
				int b = blend( b1, endColor.getBlue(), fx );
				// Packs the colour as 0xRRGGBB: r 255, g 128 and b 0 give 0xFF8000.
				pixels[j * w + i] = (r << 16) | (g << 8) | b;
			}
		}
		raster.setDataElements( 0, 0, w, h, pixels );
		return raster;
	}

	/** Position within the length, clamped to 0..1. */
	private static float fraction( int pos, int length ) {
		// A zero or negative length counts as the start, which avoids division by zero.
		if( length <= 0 )
			return 0;
		// Position 50 of length 200 gives 0.25; position -10 gives 0 and position 300 gives 1.
		return Math.max( 0, Math.min( 1, pos / (float) length ) );
	}

	private static int blend( int c1, int c2, float f ) {
		// Rounds to the nearest value: blend(0, 255, 0.5) is Math.round(127.5), which is 128.
		return Math.round( c1 + (c2 - c1) * f );
	}

	@Override
	public void dispose() {
		// no resources held
	}
}
