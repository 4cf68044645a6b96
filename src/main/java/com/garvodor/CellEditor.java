/*
 * An abstract base of canvas input handlers whose event methods are all empty. The constructor
 * registers the handler with its model's input handlers before any subclass constructor body runs.
 * finish and reset both end in cancel, which calls cancelDrag, so overriding the lowest level
 * needed covers all three. allowsDrag delegates to supportsDrag and isConsumingClicks to
 * shouldConsumeClick, so overriding the inner method changes both answers.
 */
package com.garvodor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Base of the handlers of the mouse and key events of a design canvas. A handler joins the input
 * handlers of its model when it is created, in front of the others, and gets the events that the
 * handlers in front of it do not consume. The event methods do nothing unless overridden.
 */
public abstract class CellEditor
	implements MouseListener, MouseMotionListener, KeyListener
{
	protected final DesignModel designModel;

	protected CellEditor( DesignModel designModel ) {
		this.designModel = designModel;
		// Registration happens before subclass fields are initialized, so the handler list can
		// reach a handler that is not yet fully built.
		designModel.getInputHandlers().addHandler( this );
	}

	/**
	 * Whether the handler is done, so that it leaves the input handlers.
	 */
	public boolean isFinished() {
		return false;
	}

	/**
	 * Called when the handler leaves the input handlers.
	 */
	public void finish() {
		// By default, leaving the input handlers cancels any drag in progress.
		cancel();
	}

	public void reset() {
		cancel();
	}

	/**
	 * Ends what the handler has started, e.g. a drag, and removes its feedback.
	 */
	public void cancel() {
		cancelDrag();
	}

	public void cancelDrag() {
	}

	public boolean isSticky() {
		return false;
	}

	public boolean allowsDrag() {
		// By default a drag is allowed exactly when the handler supports one.
		return supportsDrag();
	}

	public boolean supportsDrag() {
		return true;
	}

	public boolean ignoresSelection() {
		return true;
	}

	public boolean isConsumingClicks() {
		// By default clicks are consumed exactly when shouldConsumeClick says so, which is true
		// unless overridden.
		return shouldConsumeClick();
	}

	public boolean shouldConsumeClick() {
		return true;
	}

	//---- interface MouseListener ----

	@Override
	public void mouseClicked( MouseEvent e ) {
	}

	@Override
	public void mousePressed( MouseEvent e ) {
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
	}

	@Override
	public void mouseExited( MouseEvent e ) {
	}

	//---- interface MouseMotionListener ----

	@Override
	public void mouseDragged( MouseEvent e ) {
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
	}

	//---- interface KeyListener ----

	@Override
	public void keyTyped( KeyEvent e ) {
	}

	@Override
	public void keyPressed( KeyEvent e ) {
	}

	@Override
	public void keyReleased( KeyEvent e ) {
	}
}
