package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.util.WeakHashMap;

import javax.swing.Icon;

/**
 * An icon that paints another icon with a color tint. The tint is applied to the icon in
 * alpha-masked form.
 */
public class TintedIcon
	implements Icon
{
	/**
	 * Use a cache to reuse the same tinted images for the same pattern and tint.
	 */
	private static final WeakHashMap<Icon, SoftReference<TintedIcon>> cache = new WeakHashMap<>();

	private final Icon icon;
	private final Color tintColor;
	private BufferedImage tintedImage;
	private double lastScale;

	/**
	 * Get the tinted form of the given icon. May return a cached value if possible.
	 *
	 * @param icon  source icon.
	 * @param color tint color. Only the color bits are applied (the alpha component is ignored).
	 * @return the tinted icon.
	 */
	public static TintedIcon tint( Icon icon,
								   Color color )
	{
		// One entry is kept per source icon, held weakly by key and softly by value. Tinting with
		// a different color replaces the entry.
		SoftReference<TintedIcon> lastResult = cache.get( icon );
		if( lastResult != null ) {
			TintedIcon tinted = lastResult.get();
			if( tinted != null && tinted.tintColor.equals( color ) ) {
				return tinted;
			}
		}

		TintedIcon tinted = new TintedIcon( icon, color );
		cache.put( icon, new SoftReference<>( tinted ) );
		return tinted;
	}

	/**
	 * Create a tinted icon.
	 *
	 * @param icon  icon to tint.
	 * @param color color to use. Only the color bits are applied (the alpha component is ignored).
	 */
	public TintedIcon( Icon icon,
					   Color color )
	{
		this.icon = icon;
		this.tintColor = color;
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
	public void paintIcon( Component c,
						   Graphics g,
						   int x,
						   int y )
	{
		double uiScale = ScaleUtil.getScale( (Graphics2D) g );
		// The image is rebuilt when it is missing, when the source icon size differs from it, or
		// when the UI scale changed.
		if( tintedImage == null ||
			tintedImage.getWidth( null ) != getIconWidth() ||
			tintedImage.getHeight( null ) != getIconHeight() ||
			lastScale != uiScale )
		{
			// The tint's alpha is dropped. For example, 0x80FF0000 gives 0xFF0000.
			final int tintRGB = tintColor.getRGB() & 0xffffff;

			tintedImage = IconMaskUtils.iconToMask( icon, uiScale, argb -> {
				// keep alpha and apply tint to RGB
				int alpha = (argb >> 24) & 0xff;
				// Fully transparent pixels stay as they are. For example, 0x40123456 with tint
				// 0xFF0000 gives 0x40FF0000.
				return (alpha > 0) ? ((argb & ~0xffffff) | tintRGB) : argb;
			} );

			lastScale = uiScale;
		}

		if( uiScale == 1 ) {
			g.drawImage( tintedImage, x, y, null );
		} else {
			// Uses a copy, so translate and scale do not leak into the caller's graphics.
			Graphics g2 = g.create();
			try {
				g2.translate( x, y );
				// The image is built at the UI scale and drawn scaled back. For example, a 16 px
				// icon with a 32 px image gives 0.5.
				double iconScale = (double) icon.getIconWidth() / tintedImage.getWidth( null );
				((Graphics2D) g2).scale( iconScale, iconScale );
				g2.drawImage( tintedImage, 0, 0, null );
			} finally {
				g2.dispose();
			}
		}
	}
}
