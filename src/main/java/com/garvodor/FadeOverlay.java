package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Component that paints a snapshot of a source component with an alpha value.
 */
class FadeOverlay
	extends JComponent
{
	Component source;
	boolean animating;

	private final Image image;
	/**
	 * Starts at 0, so the overlay stays invisible until setAlpha is called.
	 */
	private float alpha;

	FadeOverlay( Component source ) {
		this.source = source;

		// Lets whatever lies below show through the transparent parts.
		setOpaque( false );

		// Lays out the source first so the snapshot matches it. A zero width or height makes the
		// BufferedImage constructor throw.
		source.validate();

		// grab the image of view
		image = new BufferedImage( source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB );
		Graphics g = image.getGraphics();
		source.paint( g );
		g.dispose();
	}

	void setAlpha( float alpha ) {
		this.alpha = alpha;
		repaint();
	}

	@Override
	public void paint( Graphics g ) {
		// alpha-blending
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha ) );

		// draw the image
		g2.drawImage( image, 0, 0, null );
		g2.dispose();
	}
}
