/*
 * Turns left-button mouse events into drag actions supplied by the figure under the pointer. A
 * press hit-tests that figure and starts the returned MouseAction at once. If none is returned,
 * mouseDragged retries the hit test once the pointer has moved beyond DRAG_THRESHOLD from the
 * press point. While a drag is active, moves and drags call update, release calls finish, and
 * Escape or cancel calls cancel, consuming the handled events. Modifier key changes replay the
 * last mouse event with the new modifiers.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class DragController extends CellEditor {
	/**
	 * The distance is compared with a strict greater-than, so the pointer must move more than 3
	 * pixels: a distance of exactly 3 does not start a drag.
	 */
	public static final int DRAG_THRESHOLD = 3;

	/**
	 * Set by cancel so that later drag events of the same press cannot start a new drag; each
	 * press or drag start clears it.
	 */
	private boolean dragDisabled;
	private Point pressPoint;
	private MouseEvent mousePressEvent;
	private MouseAction activeDrag;
	private MouseEvent lastEvent;

	private int lastModifiers;
	private Figure pressedFigure;

	public DragController(DesignModel model) {
		super(model);
	}

	public boolean hasActiveDrag() {
		return activeDrag != null;
	}

	@Override
	public void cancel() {
		finishDrag(null);
		dragDisabled = true;
	}

	@Override
	public boolean isSticky() {
		return false;
	}

	protected void startDrag(MouseAction d, MouseEvent e) {
		dragDisabled = false;

		activeDrag = d;
		lastEvent = e;

		activeDrag.start(e);
	}

	// Returns whether there was an active drag
	protected boolean finishDrag(MouseEvent e) {
		if (activeDrag != null) {
			// The field is cleared before finish or cancel runs, so hasActiveDrag reports false
			// during those callbacks and a nested finishDrag returns false rather than ending the
			// drag twice.
			MouseAction drag = activeDrag;
			activeDrag = null;

			if (e != null)
				drag.finish(e);
			else
				drag.cancel();

			return true;
		} else
			return false;
	}

	// Mouse Listener (Button Presses)

	@Override
	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e))
			return;

		if (activeDrag != null) {
			// Press while drag is active - just consume it
			e.consume();
			return;
		}

		pressPoint = e.getPoint();
		mousePressEvent = e;
		dragDisabled = false;

		pressedFigure = designModel.getView().findFigureAt(pressPoint.x, pressPoint.y);
		if (pressedFigure instanceof MenuProvidingComponent) {
			MouseAction d = ((MenuProvidingComponent) pressedFigure).hitTest(e);
			if (d != null) {
				startDrag(d, e);
				e.consume();
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e))
			return;

		if (finishDrag(e))
			e.consume();

		pressPoint = null;
		mousePressEvent = null;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (activeDrag != null) {
			e.consume();
			return;
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (activeDrag != null) {
			e.consume();
			return;
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (activeDrag != null) {
			lastEvent = e;
			activeDrag.update(e);
			e.consume();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (dragDisabled)
			return;

		Point currentPosition = e.getPoint();
		if (activeDrag == null &&
			pressPoint != null && pressPoint.distance(currentPosition) > DRAG_THRESHOLD) {
			// The deferred start passes the original press event, not the current one, so the
			// action starts where the button went down; the figure must still be showing.
			if (pressedFigure instanceof MenuProvidingComponent && pressedFigure.isShowing()) {
				MouseAction d = ((MenuProvidingComponent) pressedFigure).hitTest(e);
				if (d != null)
					startDrag(d, mousePressEvent);
			}
		}

		if (activeDrag != null) {
			lastEvent = e;
			activeDrag.update(e);
			e.consume();
		}
	}

	// Keyboard Listener

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (activeDrag != null)
				e.consume();
			cancel();
		} else {
			handleModifiers(e);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		handleModifiers(e);
	}

	private void handleModifiers(KeyEvent e) {
		// Summing both modifier forms gives one value to compare, and an unchanged value skips the
		// replayed update.
		int code = e.getModifiers() + e.getModifiersEx();
		if (code == lastModifiers)
			return;

		lastModifiers = code;
		if (activeDrag != null && lastEvent != null) {
			MouseEvent transformed =
					new MouseEvent(lastEvent.getComponent(), lastEvent.getID(), System.currentTimeMillis(), code, lastEvent.getX(), lastEvent.getY(),
							lastEvent.getClickCount(), lastEvent.isPopupTrigger(), lastEvent.getButton());
			activeDrag.update(transformed);
		}
	}
}
