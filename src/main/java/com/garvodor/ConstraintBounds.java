/*
 * Holds a layout constraints object and an index, paired with a rectangle and a label, as an
 * unchanging value. Equality uses only the index and the constraints and ignores bounds and label.
 * Constraints match when they are the same object or when `isEqual` holds. A null constraints
 * value only matches another null.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.awt.Rectangle;

public class ConstraintBounds {

	private final FormLayoutConstraints constraints;
	private final int index;
	private final Rectangle bounds;
	private final String label;

	public ConstraintBounds(FormLayoutConstraints constraints, int index, Rectangle bounds, String label) {
		this.constraints = constraints;
		this.index = index;
		this.bounds = bounds;
		this.label = label;
	}

	public FormLayoutConstraints getConstraints() {
		return constraints;
	}

	public int getIndex() {
		return index;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ConstraintBounds))
			return false;

		ConstraintBounds other = (ConstraintBounds) o;
		if (index != other.index)
			return false;

		if (constraints == other.constraints)
			return true;

		if (constraints == null || other.constraints == null)
			return false;

		return constraints.isEqual(other.constraints);
	}
}
