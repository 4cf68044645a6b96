/*
 * Background thread that posts an ActionRunner to the event dispatch thread every 40 ms until
 * stopTracking is called.
 */
package com.garvodor;

import javax.swing.SwingUtilities;

class LafWidgetFadeTracker
	extends Thread
{
	public static final int FADE_DELAY_MS = 40;

	final EventDispatcher owner;
	private boolean stopped;

	public LafWidgetFadeTracker( EventDispatcher owner1 ) {
		super();
		owner = owner1;
		setName( "Laf-Widget fade tracker" );
		stopped = false;
	}

	/**
	 * Animate the fade effect.
	 */
	@Override
	public void run() {
		while( !stopped ) {
			try {
				Thread.sleep( FADE_DELAY_MS );
			} catch( InterruptedException e ) {
			// An interrupt only prints a trace; the loop keeps running until stopTracking sets the
			// flag.
			e.printStackTrace();}
			SwingUtilities.invokeLater( new ActionRunner( this ) );
		}
	}

	protected void stopTracking() {
		stopped = true;
		// Also clears the owner's reference, so the owner no longer holds this tracker.
		owner.activeTracker = null;
	}
}
