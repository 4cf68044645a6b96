/*
 * Contract for layout handlers: build layout constraints for a component from a point and the
 * parent and view sizes, move a component to a location, or resize it within its parent.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Dimension;
import java.awt.Point;

public interface ComponentGeometry
	extends ComponentHandler
{
	FormLayoutConstraints createConstraints(FormComponent object, Point flipPoint, Dimension parentSize, Dimension viewSize);

	void moveComponent(FormComponent obj, Point location);

	void resizeComponent(FormComponent component, Dimension size, Dimension parentSize);
}
