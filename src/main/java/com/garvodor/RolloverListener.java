/*
 * Mouse listener that switches painting of an ActionButton on when the pointer enters it and off
 * when the pointer leaves.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Paints the border and background of a rollover button only while the mouse is over it.
 */
class RolloverListener
	extends MouseAdapter
{
	final ActionButton button;

	RolloverListener( ActionButton button ) {
		this.button = button;
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		button.setPainted( true );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		button.setPainted( false );
	}
}
