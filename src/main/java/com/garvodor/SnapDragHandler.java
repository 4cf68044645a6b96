package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

/**
 * A drag adapter capable of dragging one or more components, optionally
 * snapping to the nearest grid point.
 */
public class SnapDragHandler extends NoOpFormAdapter {

	/**
	 * The last known set of components that are being tracked, or null if we
	 * haven't captured any state yet.
	 */
	protected MenuProvidingComponent[] knownComponents;

	/**
	 * The initial bounds of the tracked components.
	 */
	protected Rectangle[] selectionBounds;

	/**
	 * A wrapper per tracked component, created each time state is
	 * captured.
	 */
	protected Figure[] wrappers;

	/**
	 * The last known lead component, or null if we haven't captured
	 * any state yet.
	 */
	protected MenuProvidingComponent leadComponent;

	/**
	 * The initial bounds of the lead component.
	 */
	protected Rectangle leadBounds;

	/**
	 * The corresponding form components for each of our tracked components.
	 */
	protected FormComponent[] formComponents;

	/**
	 * The corresponding form component for the lead.
	 */
	protected FormComponent leadFormComponent;

	/**
	 * The start point used for snapping.
	 */
	protected Point startPoint;

	/**
	 * The end point used for snapping, or null if we're not to do any snapping.
	 */
	protected Point endPoint;

	/**
	 * The tolerance used for snapping.
	 */
	protected float snapTolerance;

	/**
	 * Sets up the points and tolerance used for snapping.
	 *
	 * @param start     The starting point.
	 * @param end       The ending point.
	 * @param tolerance The snap tolerance.
	 */
	public void setDragPoints( Point start, Point end, float tolerance ) {
		// A null end point turns snapping off in updateBounds. The start point is used only when
		// the end point is set.
		startPoint = start;
		endPoint = end;
		snapTolerance = tolerance;
	}

	/**
	 * Creates a new wrapper used to track a component while it is moved
	 * and/or resized.
	 *
	 * @param state The tracking state with which the wrapper will be associated.
	 * @return The wrapper.
	 */
	protected Figure createWrapper( ActionEventInfo state ) {
		// Each call returns a new wrapper. The state argument is not used here.
		return new DefaultFormSettings();
	}

	@Override
	public void startDrag( ActionEventInfo state ) {
		// The state must be a PropertyMoveInfo, or the cast throws ClassCastException.
		captureState( (PropertyMoveInfo)state );
	}

	@Override
	public void updateDrag( ActionEventInfo state, LayerNames layers ) {
		PropertyMoveInfo info = (PropertyMoveInfo)state;
		// The refresh comes first, so the state arrays match the current components before bounds
		// are set and wrappers added.
		refreshState( info, layers );
		updateBounds( info );
		addComponents( layers );
	}

	@Override
	public void endDrag( ActionEventInfo state, LayerNames layers ) {
		removeComponents( layers );
	}

	@Override
	public void release( ActionEventInfo state ) {
		// Setting knownComponents to null makes the next refreshState recapture, since
		// Arrays.equals against null fails unless the components are null too.
		super.release( state );

		// release all resources
		knownComponents = null;
		selectionBounds = null;
		wrappers = null;
		leadComponent = null;
		leadBounds = null;
		formComponents = null;
		leadFormComponent = null;
	}

	/**
	 * Revalidates the existing state for our set of tracked components,
	 * creating a new set of wrappers if the components have changed.
	 *
	 * @param info   The current tracking state.
	 * @param layers The layers holding the wrappers.
	 */
	public void refreshState( ActionEventInfo state, LayerNames layers ) {
		PropertyMoveInfo info = (PropertyMoveInfo)state;
		// Components are compared element by element with equals, but the lead is compared by
		// identity.
		if( !Arrays.equals( info.getComponents(), knownComponents ) ||
			info.getLeadComponent() != leadComponent )
		{
			// the set of components to track has changed in some fashion.
			// start over with a valid state.
			removeComponents( layers );
			captureState( info );
		}
	}

	/**
	 * Returns the index of the lead component within our set of tracked
	 * components.
	 *
	 * @return The lead index.
	 */
	protected int indexOfLead() {
		// Throws IllegalStateException if the lead is not one of the tracked components.
		for( int i = 0; i < knownComponents.length; i++ ) {
			if( knownComponents[i] == leadComponent ) {
				return i;
			}
		}

		throw new IllegalStateException();
	}

	/**
	 * Returns true if the component at the given index is the lead component.
	 *
	 * @param index The index of the component to check for lead status.
	 * @return True or false.
	 */
	protected boolean isLead( int index ) {
		return knownComponents[index] == leadComponent;
	}

	/**
	 * Captures the initial state of all of our tracked components and creates a
	 * new tracking wrapper for each of them.
	 *
	 * @param info The current tracking state.
	 */
	protected void captureState( PropertyMoveInfo info ) {
		// The array is kept as returned, not copied. All state arrays share its length and
		// indexing.
		this.knownComponents = info.getComponents();
		this.leadComponent = info.getLeadComponent();

		// initialize all of our state arrays
		selectionBounds = new Rectangle[knownComponents.length];
		wrappers = new Figure[knownComponents.length];
		formComponents = new FormComponent[knownComponents.length];

		// run though and take a snapshot of each of our state arrays
		for( int i = 0; i < knownComponents.length; i++ ) {
			MenuProvidingComponent ic = knownComponents[i];

			// gather initial bounds for this component, converted into a
			// surface-relative rectangle
			selectionBounds[i] = ic.convertRectangle(
				new Rectangle(
					0, 0,
					ic.getWidth(), ic.getHeight() ),
				null
			);

			// get a wrapper for this component
			wrappers[i] = createWrapper( info );

			// capture this component as well
			formComponents[i] = (FormComponent)ic.getPayload();
		}

		// also capture the initial lead data
		leadBounds = leadComponent.convertRectangle(
			new Rectangle(
				0, 0,
				leadComponent.getWidth(), leadComponent.getHeight() ),
			null
		);
		// The lead must be non-null here. Its bounds are captured separately, even when it is also
		// one of the tracked components.
		leadFormComponent = (FormComponent)leadComponent.getPayload();
	}

	/**
	 * Updates all of our wrapper bounds using the current tracking
	 * state and the initial state captured when the tracking started.
	 *
	 * @param info The current tracking state.
	 */
	protected void updateBounds( PropertyMoveInfo info ) {
		// get the movement delta and size deltas; these tell us how much to
		// adjust the bounds of every tracked component
		Point movement = info.getMoveDelta();
		Dimension resize = info.getSizeDelta();
		Object operation = info.getOperation();

		// Every wrapper gets the same deltas applied to its own start bounds. For example, start
		// (10,20,50,30) with move (5,0) and size (0,4) gives (15,20,50,34) before snapping.
		for( int i = 0; i < wrappers.length; i++ ) {
			Rectangle current = selectionBounds[i];
			int x = current.x + movement.x;
			int y = current.y + movement.y;
			int width = current.width + resize.width;
			int height = current.height + resize.height;

			// snap to the grid, if appropriate and requested
			if( this.endPoint != null && !info.isSnapDisabled() ) {
				// Only "move" and "resize" are snapped. Any other operation keeps the raw bounds.
				if( "move".equals( operation ) ) {
					// handle grid snapping within a move operation
					x = SnapUtil.snapToGrid( x, startPoint.x, endPoint.x, snapTolerance );
					y = SnapUtil.snapToGrid( y, startPoint.y, endPoint.y, snapTolerance );
				} else if( "resize".equals( operation ) ) {
					// A nonzero move x marks a left-edge resize, and it takes precedence over a
					// right-edge change on that axis.
					if( movement.x != 0 ) {
						// the move x indicates that the left edge moves.
						// so, snap to the grid and adjust the width accordingly.
						int prevX = x;
						x = SnapUtil.snapToGrid( x, startPoint.x, endPoint.x, snapTolerance );
						// The right edge stays fixed: if x 23 snaps to 20, the width grows by 3.
						width += prevX - x;
					} else if( resize.width != 0 ) {
						// otherwise the right edge moves.  get the new
						// right edge location (x + width) and adjust the width.
						width = SnapUtil.snapToGrid( x + width, startPoint.x, endPoint.x, snapTolerance ) - x;
					}

					if( movement.y != 0 ) {
						// the move y indicates that the top edge moves.
						// so, snap to the grid and adjust the height accordingly.
						int prevY = y;
						y = SnapUtil.snapToGrid( y, startPoint.y, endPoint.y, snapTolerance );
						height += prevY - y;
					} else if( resize.height != 0 ) {
						// otherwise the bottom edge moves.  get the new
						// bottom edge location (y + height) and adjust the height.
						height = SnapUtil.snapToGrid( y + height, startPoint.y, endPoint.y, snapTolerance ) - y;
					}
				}
			}

			wrappers[i].setBounds( x, y, width, height );
		}
	}

	/**
	 * Adds all of our wrappers to the given layers, unless already added.
	 *
	 * @param layers The layers to add the wrappers to.
	 */
	protected void addComponents( LayerNames layers ) {
		// At least one wrapper is required. Only the first wrapper's parent is checked, and all
		// wrappers are added together.
		if( wrappers[0].getParent() == null ) {
			layers.addAll( wrappers );
		}
	}

	/**
	 * Removes all of our wrappers from the given layers.
	 *
	 * @param layers The layers to remove the wrappers from.
	 */
	protected void removeComponents( LayerNames layers ) {
		// refreshState calls this before captureState, so it is the old wrappers that get removed.
		layers.removeChildren( wrappers );
	}
}
