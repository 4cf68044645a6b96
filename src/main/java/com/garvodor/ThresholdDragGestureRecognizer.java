/*
 * Mouse-driven drag recognizer. A left press arms it, and motion past DragSource's threshold fires
 * a drag gesture with an action picked from the modifier keys. A release without a drag is
 * reported to the subclass. pressEvent is the only state linking press, drag and release, and
 * subclasses plug in through shouldConsume, onPressed and onReleased.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Recognizes a drag when the mouse is moved with the left button down beyond the drag threshold.
 * Its mouse listener comes before the other listeners of the component, so a subclass can consume
 * a press before the component's UI sees it. The modifier keys choose the drag action.
 */
abstract class ThresholdDragGestureRecognizer
	extends DragGestureRecognizer
	implements MouseListener, MouseMotionListener
{
	/**
	 * Non-null only between a left, non-popup press and either its release or the drag recognized
	 * from it.
	 */
	private MouseEvent pressEvent;
	private int copyModifiers = InputEvent.CTRL_DOWN_MASK;
	private int moveModifiers = 0;
	private int linkModifiers = InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;

	protected ThresholdDragGestureRecognizer( DragSource ds, Component c, int srcActions, DragGestureListener dgl ) {
		super( ds, c, srcActions, dgl );
	}

	/**
	 * Whether the press is consumed, so that the component's UI ignores it.
	 */
	protected abstract boolean shouldConsume( MouseEvent e );

	/**
	 * Called on every press, after arming, whatever the button.
	 */
	protected abstract void onPressed( MouseEvent e );

	/**
	 * Called on a release that did not end a drag.
	 */
	protected abstract void onReleased( MouseEvent e );

	void setDragModifiers( int copyModifiers, int moveModifiers, int linkModifiers ) {
		this.copyModifiers = copyModifiers;
		this.moveModifiers = moveModifiers;
		this.linkModifiers = linkModifiers;
	}

	/**
	 * The first of link, copy and move whose modifiers are all down and which the source allows;
	 * NONE if there is none.
	 */
	int getDragAction( int modifiersEx ) {
		// Link is tried before copy because its default keys include copy's: with Ctrl and Shift
		// down link wins, and with Ctrl only link fails and copy matches. A mask of 0 never
		// matches, so move is reached through the fallback.
		int[] actions = { DnDConstants.ACTION_LINK, DnDConstants.ACTION_COPY, DnDConstants.ACTION_MOVE };
		int[] modifiers = { linkModifiers, copyModifiers, moveModifiers };
		for( int i = 0; i < actions.length; i++ ) {
			if( modifiers[i] != 0 && (modifiersEx & modifiers[i]) == modifiers[i] && (getSourceActions() & actions[i]) != 0 )
				return actions[i];
		}
		return ((getSourceActions() & DnDConstants.ACTION_MOVE) != 0) ? DnDConstants.ACTION_MOVE : DnDConstants.ACTION_NONE;
	}

	@Override
	protected void registerListeners() {
		// Removing and re-adding the existing listeners puts this one first in dispatch order;
		// listeners added later still come after it.
		MouseListener[] listeners = component.getMouseListeners();
		for( MouseListener l : listeners )
			component.removeMouseListener( l );
		component.addMouseListener( this );
		for( MouseListener l : listeners )
			component.addMouseListener( l );
		component.addMouseMotionListener( this );
	}

	@Override
	protected void unregisterListeners() {
		component.removeMouseListener( this );
		component.removeMouseMotionListener( this );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// Clears events gathered for an earlier gesture before a new one may start.
		resetRecognizer();
		pressEvent = null;
		if( e.getButton() == MouseEvent.BUTTON1 && !e.isPopupTrigger() ) {
			pressEvent = e;
			appendEvent( e );
			if( shouldConsume( e ) )
				e.consume();
		}
		onPressed( e );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		if( pressEvent == null )
			return;

		int threshold = DragSource.getDragThreshold();
		// Within the threshold on both axes the move is ignored and the press stays armed.
		if( Math.abs( e.getX() - pressEvent.getX() ) <= threshold && Math.abs( e.getY() - pressEvent.getY() ) <= threshold )
			return;

		int action = getDragAction( e.getModifiersEx() );
		MouseEvent press = pressEvent;
		// Disarmed before firing, so one press yields at most one gesture; a later release no
		// longer calls onReleased, even when no action was allowed.
		pressEvent = null;
		if( action != DnDConstants.ACTION_NONE ) {
			appendEvent( e );
			// The gesture's origin is the press point, not the current one.
			fireDragGestureRecognized( action, press.getPoint() );
		}
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		if( pressEvent != null )
			onReleased( e );
		pressEvent = null;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
	}

	@Override
	public void mouseExited( MouseEvent e ) {
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
	}
}
