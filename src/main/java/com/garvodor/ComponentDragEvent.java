/*
 * Carries the payload and the mouse location of an insert request, and reads the modifier keys of
 * the ActionEventInfo base as flags; several getters are aliases of one another.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.InputEvent;

/**
 * The request to insert a new component, made while the mouse moves over the design view; its
 * payload creates the component.
 */
public class ComponentDragEvent
	extends ActionEventInfo
	implements Locatable
{
	private final ValueSource2 payload;
	/**
	 * Null until setLocation is called.
	 */
	private Point location;

	public ComponentDragEvent( ValueSource2 payload ) {
		super( "create" );
		this.payload = payload;
	}

	/**
	 * Creates the new component ({@link ValueSource2#getValue()}) and tells its kind
	 * ({@link ValueSource2#getDefaultValue()}).
	 */
	public ValueSource2 getPayload() {
		return payload;
	}

	public ValueSource2 getDragSource() {
		return payload;
	}

	/**
	 * The location of the mouse in the design view.
	 */
	@Override
	public Point getLocation() {
		return location;
	}

	public Point getDropPoint() {
		return location;
	}

	void setLocation( Point location ) {
		this.location = location;
	}

	/**
	 * Alt asks the container for its alternate way of inserting.
	 */
	public boolean isAlternate() {
		// Each modifier is tested by its own mask, so with Alt and Shift both held, isAlternate
		// and isAlignLast are both true.
		return (getModifiers() & InputEvent.ALT_MASK) != 0;
	}

	public boolean isMoveAction() {
		return isAlternate();
	}

	public boolean isControlModifierDown() {
		return (getModifiers() & InputEvent.CTRL_MASK) != 0;
	}

	public boolean isCommandModifierDown() {
		return (getModifiers() & InputEvent.META_MASK) != 0;
	}

	/**
	 * Shift aligns the new component with the one inserted last.
	 */
	public boolean isAlignLast() {
		return (getModifiers() & InputEvent.SHIFT_MASK) != 0;
	}
}
