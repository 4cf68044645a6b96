/*
 * A Swing timer fires every 80 ms, advances the angle and repaints. Painting draws a 270-degree
 * arc only while the timer runs, so stopping it leaves the component blank. Removal from the
 * hierarchy also stops the timer.
 */
package com.garvodor;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A small circle with a turning arc that shows that work is going on.
 */
class BusyIndicator
	extends JComponent
{
	private int angle;
	private final Timer timer = new Timer( 80, e -> {
		// Each tick turns 30 degrees, so twelve ticks, about 0.96 s, make one full revolution.
		angle = (angle + 30) % 360;
		repaint();
	} );

	BusyIndicator() {
		setPreferredSize( new Dimension( ScaleUtil.scale( 16 ), ScaleUtil.scale( 16 ) ) );
	}

	void setSpinning( boolean spinning ) {
		if( spinning )
			timer.start();
		else
			timer.stop();
		// Repainting right away clears the arc as soon as spinning stops.
		repaint();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		// Stopping here keeps a detached indicator from being repainted by timer ticks.
		timer.stop();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( !timer.isRunning() )
			return;

		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		g2.setColor( getForeground() );
		g2.setStroke( new BasicStroke( ScaleUtil.scale( 2f ) ) );
		// Leaves 3 scaled pixels so the 2-pixel stroke is not clipped. Example: unscaled at 16x16,
		// the circle is 13 pixels at offset (16-13)/2 = 1.
		int size = Math.min( getWidth(), getHeight() ) - ScaleUtil.scale( 3 );
		// Java2D angles run counterclockwise, so the negative start moves the arc clockwise as
		// angle grows.
		g2.drawArc( (getWidth() - size) / 2, (getHeight() - size) / 2, size, size, -angle, 270 );
		g2.dispose();
	}
}
