package com.garvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * A listener that repositions the popup when the watched component is moved or resized.
 */
class BoundsChangeListener
	extends ComponentAdapter
{
	final MenuComponentHandler target;

	BoundsChangeListener( MenuComponentHandler host ) {
		this.target = host;
	}

	/**
	 * Both moves and resizes reposition the popup. Other component events are ignored.
	 */
	@Override
	public void componentMoved( ComponentEvent e ) {
		target.repositionPopup();
	}

	@Override
	public void componentResized( ComponentEvent e ) {
		target.repositionPopup();
	}
}
