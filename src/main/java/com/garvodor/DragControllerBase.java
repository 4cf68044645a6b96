/*
 * Runs a tracker figure through a fixed order of calls: startDrag creates it, updateDrag places it
 * and adds it to the layers once, endDrag removes it and release drops the reference. The figure
 * is shared by these calls, so updateDrag and endDrag need startDrag to have run first.
 */
package com.garvodor;

import java.awt.Point;

/**
 * Base of the handlers that insert a new component into a container: a tracker figure shows
 * where the component would go while the mouse moves over the container.
 */
public abstract class DragControllerBase
	implements ActionHandler
{
	/** Size of the tracker where no drop target tells the bounds of the new component. */
	private static final int TRACKER_SIZE = 20;

	/**
	 * The tracker figure; created when the drag starts, shown in the feedback layer while it goes
	 * on.
	 */
	protected Figure highlightTracker;

	/**
	 * Creates the tracker figure.
	 */
	protected abstract Figure createHandler( ActionEventInfo e );

	@Override
	public void startDrag( ActionEventInfo e ) {
		highlightTracker = createHandler( e );
	}

	/**
	 * Places the tracker at the location of the request.
	 */
	protected void updateDrag( ActionEventInfo e ) {
		// The event must also be Locatable, or the cast fails.
		Point p = ((Locatable) e).getLocation();
		// A subclass that knows the bounds of the new component can override this method to place
		// the tracker differently.
		int size = ScaleUtil.scale( TRACKER_SIZE );
		highlightTracker.setBounds( p.x, p.y, size, size );
	}

	@Override
	public void updateDrag( ActionEventInfo e, LayerNames layers ) {
		updateDrag( e );
		// A null parent means the figure is not yet in a layer, so it is added only once per drag.
		if( highlightTracker.getParent() == null )
			layers.add( highlightTracker );
	}

	@Override
	public void endDrag( ActionEventInfo e, LayerNames layers ) {
		layers.removeChild( highlightTracker );
	}

	@Override
	public void release( ActionEventInfo e ) {
		highlightTracker = null;
	}
}
