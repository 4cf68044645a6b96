/*
 * Keeps the modifier masks and cursors of drag and drop in one place; the masks depend on
 * JavaVersion.IS_MAC_OS_X and use the extended modifier bits of InputEvent.
 */
package com.garvodor;

import java.awt.Cursor;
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
	 * Whether the copy modifiers are down, e.g. to insert the palette's component once more.
	 */
	static boolean fromKeyEvent( KeyEvent e ) {
		// All copy modifier bits must be down, but other keys may be down too, e.g. outside macOS
		// Ctrl+Shift also counts as copy.
		return (e.getModifiersEx() & getCopyModifiers()) == getCopyModifiers();
	}

	static Cursor getActiveDropCursor() {
		// Both the active and the inactive drop cursors are copy cursors; only the no-drop case
		// uses the move variant.
		return DragSource.DefaultCopyDrop;
	}

	static Cursor getInactiveDropCursor() {
		return DragSource.DefaultCopyNoDrop;
	}

	static Cursor getNoDropCursor() {
		return DragSource.DefaultMoveNoDrop;
	}
}
