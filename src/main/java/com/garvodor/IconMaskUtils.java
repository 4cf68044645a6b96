/*
 * Both public methods render the icon through paintScaled into an ARGB image of the scaled size,
 * then change its pixels: iconToMask maps every pixel through a filter, and compositeIcons erases
 * the area under an overlay.
 */
package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.function.IntUnaryOperator;

import javax.swing.Icon;

/**
 * Renders icons into images at a scale, as masks or with an overlay cut out.
 */
public class IconMaskUtils
{
	/**
	 * Renders the icon at the given scale and passes every ARGB pixel through the filter.
	 */
	public static BufferedImage iconToMask( Icon icon, double scale, IntUnaryOperator filter ) {
		BufferedImage image = paintScaled( icon, scale );
		int width = image.getWidth();
		int height = image.getHeight();
		// getRGB returns the pixels row by row as default ARGB ints, so the filter receives and
		// returns that format.
		int[] pixels = image.getRGB( 0, 0, width, height, null, 0, width );
		for( int i = 0; i < pixels.length; i++ )
			pixels[i] = filter.applyAsInt( pixels[i] );
		image.setRGB( 0, 0, width, height, pixels, 0, width );
		return image;
	}

	/**
	 * Renders the icon at the given scale and clears the pixels that the overlay covers when it
	 * is painted at (x, y), relative to the icon origin, so the overlay painted on top stays clear.
	 */
	public static BufferedImage compositeIcons( Icon icon, Icon overlay, int x, int y, double scale ) {
		BufferedImage image = paintScaled( icon, scale );
		Graphics2D g = image.createGraphics();
		try {
			// Because scaling comes first, x and y are in the icon's unscaled coordinates, like
			// the icon itself.
			g.scale( scale, scale );
			// DstOut keeps the icon only where the overlay is transparent: each pixel's alpha is
			// multiplied by one minus the overlay's alpha, and the overlay's colors are not drawn.
			g.setComposite( AlphaComposite.DstOut );
			overlay.paintIcon( null, g, x, y );
		} finally {
			g.dispose();
		}
		return image;
	}

	private static BufferedImage paintScaled( Icon icon, double scale ) {
		// Example: a 16 by 16 icon at scale 1.5 gives a 24 by 24 image. The minimum of 1 keeps an
		// empty icon from asking for a zero-size image, which BufferedImage rejects.
		int width = Math.max( (int) Math.round( icon.getIconWidth() * scale ), 1 );
		int height = Math.max( (int) Math.round( icon.getIconHeight() * scale ), 1 );
		BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		try {
			g.scale( scale, scale );
			// Because the graphics is scaled, the icon paints at its own size and fills the image.
			icon.paintIcon( null, g, 0, 0 );
		} finally {
			g.dispose();
		}
		return image;
	}
}
