/*
 * Renames the drop and feedback steps of BaseLayout. Each BaseLayout override calls a public
 * method with a drop-oriented name, and that method's default calls the BaseLayout version through
 * super. Subclasses override the new names; because the defaults never route back into the
 * overrides, the chain cannot recurse. The last three methods give BaseLayout's context, container
 * and delegate other names.
 */
package com.garvodor;

import java.awt.Point;

/**
 * Base of the layout handlers that compute drop locations and their feedback themselves: the
 * steps of {@link BaseLayout} end in the methods here, which subclasses override.
 */
public abstract class AbstractDropHandler
	extends BaseLayout
{
	@Override
	public ConstraintBounds findDropTarget( DropLocation location ) {
		return getDropLocation( location );
	}

	/**
	 * Where a component dropped at the location goes.
	 */
	public ConstraintBounds getDropLocation( DropLocation location ) {
		return super.findDropTarget( location );
	}

	@Override
	public ConstraintBounds computeDropBounds( ComponentSelection2 selection ) {
		return getDropLocationAt( selection );
	}

	/**
	 * Where the components that are dropped, e.g. in the structure tree, go.
	 */
	public ConstraintBounds getDropLocationAt( ComponentSelection2 selection ) {
		return super.computeDropBounds( selection );
	}

	@Override
	public Figure createFigure( Point p, boolean force ) {
		// The force flag arrives as the cloning flag of createDropFeedback.
		return createDropFeedback( p, force );
	}

	/**
	 * The figure that shows the drop locations, or null.
	 */
	public Figure createDropFeedback( Point location, boolean cloning ) {
		return super.createFigure( location, cloning );
	}

	@Override
	public boolean updateFigure( Figure site, Point p ) {
		return updateDropFeedback( site, p );
	}

	/**
	 * Returns false if no drop is possible.
	 */
	public boolean updateDropFeedback( Figure feedback, Point location ) {
		return super.updateFigure( feedback, location );
	}

	@Override
	public ComponentNavigator2 createNavigator() {
		// Navigator creation goes through createLayoutHandler, so overriding that method replaces
		// the navigator.
		return createLayoutHandler();
	}

	public ComponentNavigator2 createLayoutHandler() {
		return super.createNavigator();
	}

	@Override
	public boolean supportsType( Class<?> type ) {
		// BaseLayout's type check is answered by canDrop.
		return canDrop( type );
	}

	/**
	 * Whether components of the type may be dropped into the container.
	 */
	public boolean canDrop( Class<?> type ) {
		return super.supportsType( type );
	}

	public ChangeRecorder getDesignSession() {
		return getContext();
	}

	public DesignContainer getTargetComponent() {
		return getParentContainer();
	}

	public PropertyHolder getTargetLayout() {
		return getContainerDelegate();
	}
}
