/*
 * Keeps an ordered array of CellEditor handlers and passes each AWT key, mouse and mouse-motion
 * event to them from index 0 upward, stopping as soon as one handler consumes the event. Index 0
 * is the front: addHandler puts new handlers there, so the newest handler sees events first, and
 * peekHandler and pollFinished only look at it. Inserts and removals build a new array and swap it
 * in. removeFinishedHandlers is the exception: it first writes nulls into the current array and
 * only then swaps in a compacted copy.
 */
package com.garvodor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ComponentEventDispatcher
	implements KeyListener, MouseListener, MouseMotionListener
{
	/**
	 * Shared zero-length array, so the handler field is never null; setHandlers falls back to it
	 * when given null.
	 */
	private static final CellEditor[] EMPTY_HANDLERS = new CellEditor[0];

	private final DesignModel designer;
	/**
	 * Dispatch order: index 0 receives each event first.
	 */
	private CellEditor[] handlers = EMPTY_HANDLERS;

	public ComponentEventDispatcher(DesignModel designer) {
		this.designer = designer;
	}

	public DesignModel getDesigner() {
		return designer;
	}

	public CellEditor peekHandler() {
		return (handlers.length > 0) ? handlers[0] : null;
	}

	/**
	 * The duplicate check compares exact runtime classes, so a subclass of an existing handler's
	 * class is still added. A new handler always goes in at the front.
	 */
	public void addHandler(CellEditor handler) {
		if(hasHandler( handler.getClass() ))
			return;

		insertHandler( handler, 0 );
	}

	/**
	 * Only the front handler is checked. A finished handler further back stays until it reaches
	 * the front or removeFinishedHandlers runs. finish() is called before the handler is removed.
	 */
	public CellEditor pollFinished() {
		CellEditor handler = peekHandler();
		if(handler != null && handler.isFinished()) {
			handler.finish();
			removeHandlerAt( 0 );
			return handler;
		}

		return null;
	}

	/**
	 * If afterThisHandler is absent, indexOf returns -1, so the new handler is inserted at index
	 * 0, the front.
	 */
	public void addHandlerAfter(CellEditor newHandler, CellEditor afterThisHandler) {
		int afterIndex = indexOf( afterThisHandler );
		insertHandler( newHandler, afterIndex + 1 );
	}

	/**
	 * If beforeThisHandler is absent, the -1 reaches insertHandler, which appends the new handler
	 * at the end.
	 */
	public void addHandlerBefore(CellEditor newHandler, CellEditor beforeThisHandler) {
		int afterIndex = indexOf( beforeThisHandler );
		insertHandler( newHandler, afterIndex );
	}

	/**
	 * A negative index means append. Valid indices are 0..length. Example: [A,B] with index 1
	 * copies A, places X, then copies B, giving [A,X,B].
	 */
	public void insertHandler(CellEditor handler, int index) {
		if(index < 0)
			index = handlers.length;

		CellEditor[] newHandlers = new CellEditor[handlers.length + 1];
		System.arraycopy( handlers, 0, newHandlers, 0, index );
		newHandlers[index] = handler;
		System.arraycopy( handlers, index, newHandlers, index + 1, handlers.length - index );
		handlers = newHandlers;
	}

	public void removeHandler(CellEditor handler) {
		int index = indexOf( handler );
		if(index >= 0)
			removeHandlerAt( index );
	}

	/**
	 * index must lie in 0..length-1. Otherwise the array allocation or System.arraycopy throws.
	 */
	public void removeHandlerAt(int index) {
		CellEditor[] newHandlers = new CellEditor[handlers.length - 1];
		System.arraycopy( handlers, 0, newHandlers, 0, index );
		System.arraycopy( handlers, index + 1, newHandlers, index, handlers.length - index - 1 );
		handlers = newHandlers;
	}

	/**
	 * Works in two passes. The first pass calls finish() on each finished handler and nulls its
	 * slot in place. The second pass copies the survivors in order. Example: [A,B,C] with B
	 * finished gives [A,C].
	 */
	public void removeFinishedHandlers() {
		int removedCount = 0;
		for(int i = 0; i < handlers.length; i++) {
			if(handlers[i].isFinished()) {
				handlers[i].finish();
				handlers[i] = null;
				removedCount++;
			}
		}
		// When nothing finished, the existing array is kept as is.
		if(removedCount == 0)
			return;

		CellEditor[] newHandlers = new CellEditor[handlers.length - removedCount];
		for(int i = 0, j = 0; i < handlers.length; i++) {
			if(handlers[i] != null)
				newHandlers[j++] = handlers[i];
		}
		handlers = newHandlers;
	}

	public void resetHandlers() {
		for(CellEditor handler : handlers)
			handler.reset();
	}

	public boolean hasHandler(Class<? extends CellEditor> handlerClass) {
		return findHandler( handlerClass ) != null;
	}

	public CellEditor findHandler(Class<? extends CellEditor> handlerClass) {
		int index = indexOfHandler( handlerClass );
		return (index >= 0) ? handlers[index] : null;
	}

	/**
	 * Matches the exact class with ==, not instanceof, and returns the first match or -1.
	 */
	public int indexOfHandler(Class<? extends CellEditor> handlerClass) {
		for(int i = 0; i < handlers.length; i++) {
			if(handlers[i].getClass() == handlerClass)
				return i;
		}
		return -1;
	}

	/**
	 * Compares by identity, not equals().
	 */
	public int indexOf(CellEditor handler) {
		for(int i = 0; i < handlers.length; i++) {
			if(handlers[i] == handler)
				return i;
		}
		return -1;
	}

	public CellEditor getHandler(int index) {
		return handlers[index];
	}

	/**
	 * Returns the internal array itself. A caller holding it sees the in-place nulling done by
	 * removeFinishedHandlers, but not later replacements.
	 */
	public CellEditor[] getHandlers() {
		return handlers;
	}

	/**
	 * A non-null array is stored as given and becomes the live dispatch list.
	 */
	public void setHandlers(CellEditor[] handlers) {
		this.handlers = (handlers != null) ? handlers : EMPTY_HANDLERS;
	}

//---- interface MouseListener --------------------------------------------

	@Override
	public void mouseClicked(MouseEvent e) {
		// isConsumed is checked before each handler, so an event that arrives already consumed
		// reaches no handler. The handlers field is read again on every pass, so if a handler
		// changes the list during dispatch, later indices come from the new array. The same
		// pattern repeats in every listener method below.
		for(int i = 0; i < handlers.length; i++) {
			if(e.isConsumed())
				break;
			handlers[i].mouseClicked( e );
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		for(int i = 0; i < handlers.length; i++) {
			if(e.isConsumed())
				break;
			handlers[i].mousePressed( e );
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		for(int i = 0; i < handlers.length; i++) {
			if(e.isConsumed())
				break;
			handlers[i].mouseReleased( e );
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		for(int i = 0; i < handlers.length; i++) {
			if(e.isConsumed())
				break;
			handlers[i].mouseEntered( e );
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		for(int i = 0; i < handlers.length; i++) {
			if(e.isConsumed())
				break;
			handlers[i].mouseExited( e );
		}
	}

//---- interface MouseMotionListener --------------------------------------

	@Override
	public void mouseDragged(MouseEvent e) {
		for(int i = 0; i < handlers.length; i++) {
			if(e.isConsumed())
				break;
			handlers[i].mouseDragged( e );
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		for(int i = 0; i < handlers.length; i++) {
			if(e.isConsumed())
				break;
			handlers[i].mouseMoved( e );
		}
	}

//---- interface KeyListener ----------------------------------------------

	@Override
	public void keyTyped(KeyEvent e) {
		for(int i = 0; i < handlers.length; i++) {
			if(e.isConsumed())
				break;
			handlers[i].keyTyped( e );
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		for(int i = 0; i < handlers.length; i++) {
			if(e.isConsumed())
				break;
			handlers[i].keyPressed( e );
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		for(int i = 0; i < handlers.length; i++) {
			if(e.isConsumed())
				break;
			handlers[i].keyReleased( e );
		}
	}

}
