/*
 * Adds children, insertion and removal, hit testing and the holder of the layout manager to the
 * component contract. Each alias default only forwards to its abstract counterpart, so
 * implementers override just the abstract methods. componentAt descends to the deepest visible
 * child, and revalidate defers the new layout instead of running it at once.
 */
package com.garvodor;

/**
 * A container of the design view, independent of the UI toolkit. Its children are the toolkit
 * children; its layout is held by a {@link PropertyHolder}.
 */
public interface DesignContainer
	extends DesignComponent
{
	int getComponentCount();

	DesignComponent getChild( int index );

	/**
	 * getChildAt and getComponentAt forward to getChild, so the valid index range and the failure
	 * on a bad index are whatever the implementation does.
	 */
	default DesignComponent getChildAt( int index ) {
		return getChild( index );
	}

	default DesignComponent getComponentAt( int index ) {
		return getChild( index );
	}

	/**
	 * The deepest visible component at the given point, in this container's coordinates; this
	 * container itself if no child is there, null if the point lies outside.
	 */
	DesignComponent componentAt( int x, int y );

	/**
	 * Adds a child with the given layout constraints at the given index (-1 appends).
	 */
	void add( DesignComponent component, Object constraints, int index );

	default void addComponent( DesignComponent component, Object constraints, int index ) {
		add( component, constraints, index );
	}

	void remove( DesignComponent component );

	default void removeChild( DesignComponent component ) {
		remove( component );
	}

	/**
	 * The holder of this container's layout manager.
	 */
	PropertyHolder getPropertyHolder();

	default PropertyHolder getDesignObject() {
		return getPropertyHolder();
	}

	void setPropertyHolder( PropertyHolder layoutHolder );

	default void setContainerDelegate( PropertyHolder layoutHolder ) {
		setPropertyHolder( layoutHolder );
	}

	boolean isLeftToRight();

	/**
	 * Marks the container's layout invalid and lays it out again later.
	 */
	void revalidate();
}
