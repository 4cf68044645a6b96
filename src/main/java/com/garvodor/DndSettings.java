package com.garvodor;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * The platform's conventions of drag and drop: the modifier keys of copy, move and link drags,
 * and the cursors that tell whether a drop is possible.
 */
final class DndSettings
{
	private DndSettings() {
	}

	/**
	 * Ctrl, or Option on macOS.
	 */
	static int getCopyModifiers() {
		return JavaVersion.IS_MAC_OS_X ? InputEvent.ALT_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
	}

	/**
	 * A drag without modifiers moves.
	 */
	static int getMoveModifiers() {
		return 0;
	}

	/**
	 * Ctrl+Shift, or Option+Command on macOS.
	 */
	static int getLinkModifiers() {
		return JavaVersion.IS_MAC_OS_X
			? InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK
			: InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;
	}

	/**
	 * The drop action that the modifier keys of the event ask for.
	 */
	static int fromKeyEvent( KeyEvent e ) {
		int modifiers = e.getModifiersEx();
		if( (modifiers & getLinkModifiers()) == getLinkModifiers() )
			return DnDConstants.ACTION_LINK;
		if( (modifiers & getCopyModifiers()) == getCopyModifiers() )
			return DnDConstants.ACTION_COPY;
		return DnDConstants.ACTION_MOVE;
	}

	static Cursor getActiveDropCursor() {
		return DragSource.DefaultCopyDrop;
	}

	static Cursor getInactiveDropCursor() {
		return DragSource.DefaultCopyNoDrop;
	}

	static Cursor getNoDropCursor() {
		return DragSource.DefaultMoveNoDrop;
	}
}
