package com.garvodor;

import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Timer;

/**
 * Tracks window bounds.
 */
public
class WindowBoundsTracker
	extends ComponentAdapter
{
	private final Frame frame;
	private Rectangle savedBounds;
	private Timer moveTimer;

	public
	WindowBoundsTracker( Frame frame ) {
		this.frame = frame;
		frame.addComponentListener( this );
	}

	/**
	 * Get the extended state of the frame.
	 *
	 * @return Frame#getExtendedState()
	 */
	public
	int getExtendedState() {
		return frame.getExtendedState();
	}

	/**
	 * Get the saved frame bounds.
	 *
	 * @return the bounds of the frame in its normal state
	 */
	public
	Rectangle getSavedBounds() {
		return ScaleUtil.unscale( (savedBounds != null) ? savedBounds : frame.getBounds() );
	}

	/**
	 * Restore the frame state.
	 *
	 * @param extendedState the desired extended state of the frame
	 * @param savedBounds the desired bounds of the frame
	 */
	public
	void restoreState( int extendedState, Rectangle savedBounds ) {
		if( frame.isLocationByPlatform() )
			return;

		// never restore the iconified state
		if( (extendedState & Frame.ICONIFIED) != 0 )
			extendedState &= ~Frame.ICONIFIED;

		Rectangle reducedBounds = ScaleUtil.scale( savedBounds );

		Rectangle adjustedBounds = new Rectangle( reducedBounds );

		// keep the window reasonably large
		if( adjustedBounds.width < 200 )
			adjustedBounds.width = 200;
		if( adjustedBounds.height < 100 )
			adjustedBounds.height = 100;

		GraphicsConfiguration bestMatch = null;
		int bestSize = 0;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		for( GraphicsDevice device : devices ) {
			GraphicsConfiguration gc = device.getDefaultConfiguration();
			Rectangle screenBounds = ColorUtils.getScreenBounds( gc, toolkit );
			Rectangle intersection = adjustedBounds.intersection( screenBounds );
			if( intersection.isEmpty() )
				continue;

			// calculate size of intersection
			int size = intersection.width * intersection.height;

			// remember GC with largest intersection (if more than one device
			// has the same largest intersection, the first one wins)
			if( size > bestSize ) {
				bestSize = size;
				bestMatch = gc;
			}
		}

		if( bestMatch == null )
			bestMatch = frame.getGraphicsConfiguration();

		// move window bounds into the screen for bestMatch
		adjustedBounds = ColorUtils.moveIntoBounds( adjustedBounds, ColorUtils.getScreenBounds( bestMatch, toolkit ) );

		frame.setBounds( adjustedBounds );
		frame.setExtendedState( extendedState );

		// remember saved bounds for getSavedBounds()
		this.savedBounds = adjustedBounds;
	}

	@Override
	public final synchronized
	void componentMoved( ComponentEvent e ) {
		if( moveTimer != null )
			moveTimer.restart();
		else {
			moveTimer = new Timer( 100, evt -> {
				moveTimer = null;
				saveBounds();
			} );
			moveTimer.setRepeats( false );
			moveTimer.start();
		}
	}

	@Override
	public final
	void componentResized( ComponentEvent e ) {
		saveBounds();
	}

	/**
	 * Save current bounds if in normal state.
	 */
	private
	void saveBounds() {
		if( frame.getExtendedState() == Frame.NORMAL )
			savedBounds = frame.getBounds();
	}
}
