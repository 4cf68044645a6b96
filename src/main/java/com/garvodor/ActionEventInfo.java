/*
 * Holds one command and one modifier mask; the several getter names return the same command, and
 * the flag and modifier accessors share the same mask. The copy constructor duplicates both.
 */
package com.garvodor;

import java.awt.event.InputEvent;

/**
 * A request that the design view hands to the layout handler of a container: a command
 * ("create", "move", "resize"...) and the modifiers of the mouse event that makes it.
 */
public class ActionEventInfo
{
	private Object command;
	private int modifiers;

	public ActionEventInfo() {
	}

	public ActionEventInfo( Object command ) {
		this.command = command;
	}

	/**
	 * Copy constructor.
	 */
	public ActionEventInfo( ActionEventInfo copy ) {
		command = copy.command;
		modifiers = copy.modifiers;
	}

	public Object getCommand() {
		return command;
	}

	public Object getActionCommand() {
		return command;
	}

	public Object getTool() {
		return command;
	}

	public Object getOperation() {
		return command;
	}

	public Object getAction() {
		return command;
	}

	/**
	 * The modifiers of the mouse event, as in {@link InputEvent#getModifiers()}.
	 */
	public int getModifiers() {
		return modifiers;
	}

	public void setModifiers( int modifiers ) {
		this.modifiers = modifiers;
	}

	public int getFlags() {
		return modifiers;
	}

	public void setFlags( int flags ) {
		modifiers = flags;
	}

	/**
	 * Shift turns snapping to the grid off.
	 */
	public boolean isSnapDisabled() {
		return (modifiers & InputEvent.SHIFT_MASK) != 0;
	}

	/**
	 * isUnsnapped and hasFlag1 both answer isSnapDisabled.
	 */
	public boolean isUnsnapped() {
		return isSnapDisabled();
	}

	public boolean hasFlag1() {
		return isSnapDisabled();
	}

	/**
	 * Ctrl (Option on macOS) drops copies of the dragged components instead of the components.
	 */
	public boolean isDuplicating() {
		// On macOS ALT_MASK duplicates and CTRL_MASK does not, elsewhere the reverse; e.g.
		// Ctrl+Shift on Windows both duplicates and turns snapping off.
		return (modifiers & (JavaVersion.IS_MAC_OS_X ? InputEvent.ALT_MASK : InputEvent.CTRL_MASK)) != 0;
	}

	public boolean isCopy() {
		return isDuplicating();
	}
}
