package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

/**
 * Describes a pending move or resize of the selected component: a direction, a location, and
 * deltas for position and size.
 */
public class PropertyMoveInfo
	extends ComponentSelection3
	implements Locatable, SwingConstants
{
	private int direction;
	private Point location;
	/**
	 * Deltas default to zero, so the has-delta checks are false until set. location starts as
	 * null.
	 */
	private Point moveDelta = new Point();
	private Dimension sizeDelta = new Dimension();

	public PropertyMoveInfo() {
	}

	/**
	 * @param component the selected component
	 */
	public PropertyMoveInfo( Object component ) {
		super( component );
	}

	/**
	 * Copy a PropertyMoveInfo.
	 *
	 * @param copy the source PropertyMoveInfo to copy
	 */
	public PropertyMoveInfo( PropertyMoveInfo copy ) {
		super( copy );
		direction = copy.direction;
		location = copy.location;
		// Delta and location objects are shared with the source, not copied. Mutating one affects
		// both.
		moveDelta = copy.moveDelta;
		sizeDelta = copy.sizeDelta;
	}

	/**
	 * Returns the move direction.
	 *
	 * @return the move direction
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * Sets the move direction.
	 *
	 * @param direction the move direction
	 */
	public void setDirection( int direction ) {
		this.direction = direction;
	}

	/**
	 * Returns the location.
	 *
	 * @return the location
	 */
	@Override
	public Point getLocation() {
		return location;
	}

	/**
	 * Sets the location.
	 *
	 * @param location the location
	 */
	public void setLocation( Point location ) {
		this.location = location;
	}

	/**
	 * Returns the delta position to move the component.
	 *
	 * @return the delta position to move
	 */
	public Point getMoveDelta() {
		return moveDelta;
	}

	/**
	 * Set the delta position to move the component.
	 *
	 * @param moveDelta the delta position to move
	 */
	public void setMoveDelta( Point moveDelta ) {
		this.moveDelta = moveDelta;
	}

	/**
	 * Returns the delta dimension to resize the component.
	 *
	 * @return the delta size to resize
	 */
	public Dimension getSizeDelta() {
		return sizeDelta;
	}

	/**
	 * Set the delta dimension used to resize the component.
	 *
	 * @param sizeDelta the delta size to resize
	 */
	public void setSizeDelta( Dimension sizeDelta ) {
		this.sizeDelta = sizeDelta;
	}

	public boolean hasMoveDelta() {
		return (moveDelta.x != 0 || moveDelta.y != 0);
	}

	public boolean hasSizeDelta() {
		return (sizeDelta.width != 0 || sizeDelta.height != 0);
	}

	public Rectangle applyDelta( Rectangle bounds ) {
		// Returns a new rectangle. Example: bounds (10,10,50,20) with move (5,0) and size (0,4)
		// gives (15,10,50,24).
		return new Rectangle( bounds.x + moveDelta.x, bounds.y + moveDelta.y,
							  bounds.width + sizeDelta.width, bounds.height + sizeDelta.height );
	}

	@Override
	public String toString() {
		return StringUtils.unqualifiedClassName( getClass() ) +
			"[direction=" + direction +
			",location=" + location +
			",moveDelta=" + moveDelta +
			",sizeDelta=" + sizeDelta + "]";
	}
}
