package com.garvodor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

/**
 * Resize handle / cursor for the 8 directions.
 *
 */
public class ResizeHandle4
	extends HandleComponentBase
	implements SwingConstants
{
    static final Color OUTER_BORDER_COLOR = new SwitchableColor(0, 55, 142, 192, 209, 226, 255, 192);
    static final Color BACKGROUND_COLOR = new SwitchableColor(0, 0, 0, 192, 255, 255, 255, 192);
    static final Color HIGHLIGHT_COLOR = new SwitchableColor(0, 0, 0, 64, 255, 255, 255, 128);
	/** Cursor types indexed by direction. */
	private static final int[] CURSOR_TYPES =
	{
		Cursor.DEFAULT_CURSOR,
		Cursor.N_RESIZE_CURSOR,
		Cursor.NE_RESIZE_CURSOR,
		Cursor.E_RESIZE_CURSOR,
		Cursor.SE_RESIZE_CURSOR,
		Cursor.S_RESIZE_CURSOR,
		Cursor.SW_RESIZE_CURSOR,
		Cursor.W_RESIZE_CURSOR,
		Cursor.NW_RESIZE_CURSOR,
	};
	/** Our owner */
	private final MenuProvidingComponent owner;
	/** Our direction, one of the SwingConstants directions */
	private final int direction;
	/** Target for the mouse drag action */
	private ActionHandler dragSource;

	/**
	 * Constructor for a determined surface
	 *
	 * @param owner Our owner
	 * @param direction Our direction
	 */
	public ResizeHandle4( MenuProvidingComponent owner, int direction) {
		this.owner = owner;
		this.direction = direction;
		setBackground( BACKGROUND_COLOR);
		// The cursor is fixed at construction from the direction.
		setCursor(getCursorFor(direction));
	}

	/**
	 * Returns the action handler used for dragging.
	 *
	 * @return The handler, may be <code>null</code>
	 */
	public ActionHandler getDragSource() {
		return dragSource;
	}

	/**
	 * Sets the action handler used for dragging.
	 *
	 * @param value The handler, may be <code>null</code>
	 */
	public void setDragSource(ActionHandler value) {
		this.dragSource = value;
	}

	/**
	 * Dragging resizes the selected components by using a new instance
	 * of {@link ResizeAction}.
	 */
	@Override
	public MouseAction createMouseAction(MouseEvent e) {
		// Only drag events with a drag source start an action; any other event yields null.
		if (e.getID() == MouseEvent.MOUSE_DRAGGED && dragSource != null) {
			// Resize the selected components with one resize action

			DesignModel context = owner.getMenuProvider();
			LayerNames names = context.getLayerNames();
			// The selection is read when the drag starts, and every selected component is resized
			// by the same action.
			MenuProvidingComponent[] comps = context.getSelection().toArray();

			return new ResizeAction(dragSource, names, owner, comps, direction);
		}

		return null;
	}

	/**
	 * The index must be 0..8; the array order matches the SwingConstants values, CENTER = 0
	 * through NORTH_WEST = 8.
	 */
	static Cursor getCursorFor(int index) {
		return Cursor.getPredefinedCursor(CURSOR_TYPES[index]);
	}
}
