/*
 * Abstract scroll pane that leaves advance and syncPosition to subclasses. The two package-private
 * position fields are state that those implementations share.
 */
package com.garvodor;

import java.awt.Point;

import javax.swing.JScrollPane;

/**
 * Scroll pane of a page viewer with a history: it moves to the next page, and keeps the scroll
 * position of a page, or one to apply when the page is shown.
 */
abstract class ScrollManager
	extends JScrollPane
{
	Point scrollPosition;
	Point pendingPosition;

	/**
	 * Shows the next page of the history.
	 */
	abstract void advance();

	/**
	 * Records the scroll position of the current page; if restore is set, it moves there.
	 */
	abstract void syncPosition( Point position, boolean restore );
}
