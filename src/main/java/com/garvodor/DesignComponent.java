/*
 * Describes a design-view component through a toolkit-neutral contract: every alias of the wrapped
 * object and of the parent funnels into getObject and getParent, so an implementation supplies
 * only those plus geometry, visibility and hit testing. Coordinates in containsPoint and
 * findLeafAt are relative to the component itself, while getX, getY and getBounds place it within
 * its parent.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A component of the design view as the designer sees it, independent of the UI toolkit. It
 * wraps the toolkit's object, e.g. an AWT component; coordinates are relative to the parent.
 */
public interface DesignComponent
{
	/**
	 * The wrapped toolkit object.
	 */
	Object getObject();

	/**
	 * getComponent, getModel and getValue all return getObject, so overriding getObject changes
	 * all three.
	 */
	default Object getComponent() {
		return getObject();
	}

	default Object getModel() {
		return getObject();
	}

	default Object getValue() {
		return getObject();
	}

	/**
	 * The container that directly holds this component, or null.
	 */
	DesignContainer getParent();

	default DesignContainer getContainer() {
		return getParent();
	}

	default DesignComponent getParentComponent() {
		return getParent();
	}

	int getX();

	int getY();

	int getWidth();

	int getHeight();

	Rectangle getBounds();

	Point getLocation();

	Dimension getPreferredSize();

	boolean isVisible();

	/**
	 * Whether the component is visible on the screen, i.e. it and all its parents are visible and
	 * it is in a displayed window.
	 */
	boolean isDisplayed();

	/**
	 * Whether the point, in this component's coordinates, lies inside it.
	 */
	boolean containsPoint( int x, int y );

	/**
	 * The component at the given point, in this component's coordinates, for a component that is
	 * not searched as a container; null if the point lies outside.
	 */
	DesignComponent findLeafAt( int x, int y );
}
