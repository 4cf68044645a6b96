/*
 * An immutable event: index and position are fixed by the constructor, and getSource gives the
 * pane. EventObject rejects a null source with IllegalArgumentException.
 */
package com.garvodor;

import java.util.EventObject;

/**
 * Event of a {@link WorkspaceTabbedPane} about one of its tabs: its index and two values that
 * depend on the event, e.g. the mouse location of a popup request.
 */
public class TabEvent
	extends EventObject
{
	private final int index;
	private final int x;
	private final int y;

	public TabEvent( WorkspaceTabbedPane source, int index, int x, int y ) {
		super( source );
		this.index = index;
		this.x = x;
		this.y = y;
	}

	public int getIndex() {
		return index;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
