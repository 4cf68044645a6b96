/*
 * Mutable event that carries a drop location, a move delta and an insert index on top of
 * ComponentSelection3; the setters store the given objects by reference, and toString prints all
 * three.
 */
package com.garvodor;

import java.awt.Point;

/**
 * Component selection event with drop location, move delta and insert index.
 */
public class DragMoveEvent
	extends ComponentSelection3
{
	public final static String MOVE_COLUMNS = "moveColumns";
	public final static String MOVE_ROWS = "moveRows";

	private Point location;
	/**
	 * Starts as (0,0), so getMoveDelta returns a non-null Point until a caller sets null, while
	 * location starts null and insertIndex starts at 0.
	 */
	private Point moveDelta = new Point();
	private int insertIndex;

	public DragMoveEvent( Object source ) {
		super( source );
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation( Point location ) {
		this.location = location;
	}

	public Point getMoveDelta() {
		return moveDelta;
	}

	public void setMoveDelta( Point moveDelta ) {
		this.moveDelta = moveDelta;
	}

	public int getInsertIndex() {
		return insertIndex;
	}

	public void setInsertIndex( int insertIndex ) {
		this.insertIndex = insertIndex;
	}

	@Override
	public String toString() {
		return StringUtils.unqualifiedClassName( getClass() ) +
			"[location=" + location + ",moveDelta=" + moveDelta + ",insertIndex=" + insertIndex + "]";
	}
}
