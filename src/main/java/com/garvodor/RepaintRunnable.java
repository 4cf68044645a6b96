/*
 * Runnable that synchronously paints the component's whole area, reading its width and height when
 * run rather than when created.
 */
package com.garvodor;

import javax.swing.JComponent;

//---- class RepaintRunnable ----------------------------------------------------

class RepaintRunnable
	implements Runnable
{
	final JComponent component;
	final AnimationLayoutBase owner;

	RepaintRunnable( AnimationLayoutBase owner, JComponent component ) {
		this.owner = owner;
		this.component = component;
	}

	@Override
	public void run() {
		component.paintImmediately( 0, 0, component.getWidth(), component.getHeight() );
	}
}
