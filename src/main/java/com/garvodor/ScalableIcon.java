/*
 * Supplies an ImageIcon whose pixels follow the current UI scale and theme. updateImage lazily
 * loads the base image, preferring a HiDPI resource at scale 1.5 or more and a dark variant in
 * dark mode, and reloads only when the theme or scale changes; size, image and paint calls all go
 * through it. Painting on a scaled Graphics2D uses a second image built by updateScaledImage for
 * that device scale, cached until the scale changes.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * HiDPI-aware image icon.
 */
class ScalableIcon
	extends ImageIcon
{
	private final String name;

	private URL sourceUrl;
	private boolean darkMode;
	private float scale;

	private double scaleFactor;
	private Image scaledImage;

	ScalableIcon( String name, URL sourceUrl ) {
		this.name = name;
		this.sourceUrl = sourceUrl;
	}

	private void updateImage() {
		boolean darkMode = ColorUtils.isDarkTheme();
		float scale = ScaleUtil.getScaleFactor();
		// The fields keep the unadjusted scale, so this check compares against what ScaleUtil
		// reports, not the halved value used for resampling.
		if( super.getImage() != null && this.darkMode == darkMode && this.scale == scale )
			return;

		this.darkMode = darkMode;
		this.scale = scale;

		// compute image scale
		float targetScale = scale;

		URL url = null;

		// try icon optimized for HiDPI
		if( targetScale >= 1.5f ) {
			url = Icons.findResourceUrl( name, darkMode, true );

			if( darkMode && url == null )
				url = Icons.findResourceUrl( name, false, true );

			// A HiDPI resource is treated as twice the base size, so only the remainder is
			// resampled: scale 2 becomes 1 and needs no resampling, 1.5 becomes 0.75.
			if( url != null )
				scale = targetScale / 2f;
		}

		// try icon optimized for standard DPI
		if( url == null ) {
			if( darkMode )
				url = Icons.findResourceUrl( name, darkMode, false );
			if( url == null ) {
				url = sourceUrl != null
					? sourceUrl
					: Icons.findResourceUrl( name, false, false );
			}
		}

		// The constructor's URL is used for the first load only; later reloads fall back to
		// findResourceUrl.
		sourceUrl = null;

		// create icon
		ImageIcon icon = new ImageIcon( url );
		Image image = (scale != 1)
			? Icons.scaleImage( Icons.iconToBufferedImage( icon ), scale )
			: icon.getImage();
		setImage( image );
	}

	private void updateScaledImage( double targetScale ) {
		// scaleFactor starts at 0, so the first call with a nonzero scale always builds an image.
		if( scaleFactor == targetScale )
			return;
		this.scaleFactor = targetScale;

		// compute image scale
		float scale = (float) targetScale;

		// try icon optimized for HiDPI
		URL url = null;
		if( targetScale >= 1.5f ) {
			url = Icons.findResourceUrl( name, darkMode, true );

			if( darkMode && url == null )
				url = Icons.findResourceUrl( name, false, true );

			if( url != null )
				scale /= 2f;
		}

		// create icon
		ImageIcon icon = (url != null)
			? new ImageIcon( url )
			: new ImageIcon( getBaseImage() );
		Image image = (scale != 1)
			? Icons.scaleImage( Icons.iconToBufferedImage( icon ), scale )
			: icon.getImage();

		this.scaledImage = image;
	}

	private Image getBaseImage() {
		updateImage();
		return super.getImage();
	}

	@Override
	public Image getImage() {
		updateImage();
		Image baseImage = super.getImage();

		return ImageTransforms.transform( baseImage, (width, height) -> {
			// compute scale from base image size to width/height
			double scw = width / getIconWidth();
			double sch = height / getIconHeight();
			double scale = Math.min( scw, sch );
			if( scale != 1 ) {
				updateScaledImage( scale );
				return Icons.toBufferedImage( scaledImage, false );
			}
			return Icons.toBufferedImage( super.getImage(), false );
		} );
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		Graphics2D g2 = (Graphics2D) g;
		double scale = ScaleUtil.getScale( g2 );
		if( scale != 1 ) {
			updateScaledImage( scale );
			if( scaledImage != null ) {
				AffineTransform old = g2.getTransform();
				try {
					g2.translate( x, y );
					// Drawing under the inverse scale cancels the device scale, so the prepared
					// image is not resampled again; the original transform is restored even if
					// drawing throws.
					double inverseScale = 1 / scale;
					g2.scale( inverseScale, inverseScale );
					g.drawImage( scaledImage, 0, 0, (getImageObserver() != null) ? getImageObserver() : c );
				} finally {
					g2.setTransform( old );
				}
				return;
			}
		}

		updateImage();
		super.paintIcon( c, g, x, y );
	}

	@Override
	public int getIconWidth() {
		updateImage();
		return super.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		updateImage();
		return super.getIconHeight();
	}
}
