/*
 * Mouse handler for one resize by handle drag of the selected elements. It records the press point
 * and recomputes a move delta and a size delta in a PropertyMoveInfo on every event. It drives the
 * ActionHandler through startDrag, updateDrag, endDrag, dropComponents and release, and cancel
 * ends the drag and releases it without dropping.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

/**
 * Resizes the selected elements by dragging a handle: the sides of the handle's direction follow
 * the mouse offset from the press point, the opposite sides stay.
 */
public class ResizeAction
	implements MouseAction, SwingConstants
{
	private final PropertyMoveInfo resizeAction;
	private final ActionHandler handler;
	private final LayerNames target;
	/**
	 * Set on press and needed by updateResize, so a press must come before any drag or release.
	 */
	private Point startPoint;

	public ResizeAction( ActionHandler handler, LayerNames target,
		MenuProvidingComponent primaryElement, MenuProvidingComponent[] selectedElements, int direction )
	{
		this.handler = handler;
		this.target = target;
		resizeAction = new PropertyMoveInfo( "resize" );
		resizeAction.setItems( selectedElements );
		resizeAction.setSelected( primaryElement );
		resizeAction.setDirection( direction );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		startPoint = e.getPoint();
		// The deltas are filled before startDrag, so the drag starts from a computed state with a
		// zero offset.
		updateResize( e );
		handler.startDrag( resizeAction );
		handler.updateDrag( resizeAction, target );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		updateResize( e );
		handler.updateDrag( resizeAction, target );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		// endDrag comes before the final update, and dropComponents then uses the deltas at the
		// release point.
		handler.endDrag( resizeAction, target );
		updateResize( e );
		handler.dropComponents( resizeAction );
		handler.release( resizeAction );
	}

	@Override
	public void cancel() {
		handler.endDrag( resizeAction, target );
		handler.release( resizeAction );
	}

	/**
	 * A west or north side moves and shrinks by the offset, an east or south side grows by it.
	 * E.g. the north west handle dragged by (5,-3) gives move (5,-3) and size (-5,3).
	 */
	private void updateResize( MouseEvent e ) {
		int direction = resizeAction.getDirection();
		int dx = e.getX() - startPoint.x;
		int dy = e.getY() - startPoint.y;
		Point move = new Point();
		Dimension size = new Dimension();

		// The horizontal and vertical parts are decided separately, so corner handles set both.
		// NORTH and SOUTH leave the x parts zero; e.g. the south handle dragged by (4,7) gives
		// move (0,0) and size (0,7).
		if( direction == WEST || direction == NORTH_WEST || direction == SOUTH_WEST ) {
			move.x = dx;
			size.width = -dx;
		} else if( direction == EAST || direction == NORTH_EAST || direction == SOUTH_EAST )
			size.width = dx;

		if( direction == NORTH || direction == NORTH_WEST || direction == NORTH_EAST ) {
			move.y = dy;
			size.height = -dy;
		} else if( direction == SOUTH || direction == SOUTH_WEST || direction == SOUTH_EAST )
			size.height = dy;

		// The absolute mouse location is stored alongside the relative deltas.
		resizeAction.setLocation( e.getPoint() );
		resizeAction.setMoveDelta( move );
		resizeAction.setSizeDelta( size );
		resizeAction.setModifiers( e.getModifiers() );
	}
}
