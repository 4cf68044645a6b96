package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * A click can be answered either by a handler or by a Swing Action, each built from the event.
 */
public interface MouseActionProvider {
	/**
	 * If provider is interested in mouse clicks, creates a handler and returns it.
	 */
	MouseAction createHandler(MouseEvent event);

	/**
	 * If provider is interested in mouse clicks, creates an action and returns it.
	 */
	Action createAction(MouseEvent event);
}
