/*
 * Turns a mouse press, drags and release into one move operation on the canvas. Each event updates
 * a shared PropertyMoveInfo that lists the selected items and the primary item. The press records
 * the start point and begins the drag; the release ends it, applies the final position and drops.
 * cancel ends the drag and releases it without dropping.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class MoveDragHandler
	implements MouseAction
{
	private final PropertyMoveInfo moveAction;
	private final ActionHandler canvas;
	private final LayerNames target;
	private final int axis;
	private Point startPoint;

	/**
	 * Constructs a move drag handler. An <code>axis</code> of 0 keeps the
	 * y position unchanged, an <code>axis</code> of 1 keeps the x position unchanged.
	 */
	public MoveDragHandler( ActionHandler canvas, LayerNames target,
		MenuProvidingComponent primaryElement, MenuProvidingComponent[] selectedElements, int axis )
	{
		this.axis = axis;
		this.canvas = canvas;
		this.target = target;
		moveAction = new PropertyMoveInfo( "move" );
		moveAction.setItems( selectedElements );
		moveAction.setPrimaryItem( primaryElement );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		startPoint = e.getPoint();
		updateMove( e );
		canvas.startDrag( moveAction );
		canvas.updateDrag( moveAction, target );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		updateMove( e );
		canvas.updateDrag( moveAction, target );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		// The drag ends before the final update and the drop, and the move info is released last.
		canvas.endDrag( moveAction, target );
		updateMove( e );
		canvas.dropComponents( moveAction );

		canvas.release( moveAction );
	}
	@Override
	public void cancel() {
		canvas.endDrag( moveAction, target );
		canvas.release( moveAction );
	}

	private void updateMove( MouseEvent e ) {
		// Example: start (10,20), event (15,40). Axis 0 gives delta (5,0), axis 1 gives (0,20),
		// and any other axis gives (5,20).
		int dx = (axis == 1) ? 0 : e.getX() - startPoint.x;
		int dy = (axis == 0) ? 0 : e.getY() - startPoint.y;
		moveAction.setLocation( e.getPoint() );
		moveAction.setMoveDelta( new Point( dx, dy ) );
		moveAction.setModifiers( e.getModifiers() );
	}
}
