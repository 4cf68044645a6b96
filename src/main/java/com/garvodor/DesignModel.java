/*
 * Listens to the canvas's mouse, motion and key events and passes every one to the
 * ComponentEventDispatcher. It also tracks the last mouse location, picks the cursor from the
 * figure under it, and sends enter and exit calls to the innermost mouse-listening figure. The
 * constructor stacks three layers under the root figure: grid, handles and feedback. attachCanvas
 * must come before any mouse move or updateLayout, because the cursor is set on the canvas.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The model of a design canvas: the figures that it shows, in layers, the selected figures, and
 * the input handlers that get the mouse and key events of the canvas one after the other.
 */
public class DesignModel
	implements MouseListener, MouseMotionListener, KeyListener
{
	/**
	 * The layers, the top one first: feedback of drags, selection handles, grids.
	 */
	private final OrderedPanel rootFigure = new OrderedPanel();
	private final LayerNames feedbackLayer = new LayerNames();
	private final LayerNames handleLayer = new LayerNames();
	private final SelectionModel selection = new SelectionModel();
	private final ComponentEventDispatcher inputHandlers = new ComponentEventDispatcher( this );

	private DesignCanvas2 canvas;
	/**
	 * The last point of a mouse move; it is null once the mouse has left, which stops updateLayout
	 * from touching the cursor.
	 */
	private Point mouseLocation;
	/** The figure that listens to the mouse and has it. */
	private MenuProvidingComponent hovered;

	public DesignModel() {
		// each layer is inserted on top of the ones before it
		rootFigure.insertAfter( new LayerNames(), LayerNames.GRID_LAYER_NAME, null );
		rootFigure.insertAfter( handleLayer, LayerNames.HANDLE_LAYER_NAME, null );
		rootFigure.insertAfter( feedbackLayer, LayerNames.FEEDBACK_LAYER_NAME, null );
	}

	void attachCanvas( DesignCanvas2 canvas ) {
		this.canvas = canvas;
	}

	//---- figures ----

	/**
	 * The figure that holds the layers.
	 */
	public OrderedPanel getRootFigure() {
		return rootFigure;
	}

	public OrderedPanel getModelRoot() {
		return rootFigure;
	}

	public OrderedPanel getView() {
		return rootFigure;
	}

	public OrderedPanel getLayerPanel() {
		return rootFigure;
	}

	/**
	 * The layer of the selection handles.
	 */
	public LayerNames getHandles() {
		return handleLayer;
	}

	/**
	 * The top layer, which shows the feedback of drags.
	 */
	public LayerNames getLayerNames() {
		return feedbackLayer;
	}

	public LayerNames getFigureLayer() {
		return feedbackLayer;
	}

	public LayerNames getLayer() {
		return feedbackLayer;
	}

	public LayerNames getOverlay() {
		return feedbackLayer;
	}

	/**
	 * The selected figures, e.g. the handles of the selected components.
	 */
	public SelectionModel getSelection() {
		return selection;
	}

	public SelectionModel getSelectionModel() {
		return selection;
	}

	public ComponentEventDispatcher getInputHandlers() {
		return inputHandlers;
	}

	public void requestFocus() {
		if( canvas != null )
			canvas.requestFocusInWindow();
	}

	/**
	 * Called after the figures have been laid out; the cursor follows the figure that is now
	 * under the mouse.
	 */
	void updateLayout() {
		if( mouseLocation != null )
			updateCursor( mouseLocation );
	}

	private void updateCursor( Point p ) {
		Figure figure = rootFigure.findFigureAt( p.x, p.y );
		Cursor cursor = (figure != null) ? figure.getCursor() : null;
		// A figure without a cursor of its own, or no figure at the point, gives the default
		// cursor.
		canvas.setCursor( (cursor != null) ? cursor : Cursor.getDefaultCursor() );
	}

	/**
	 * Tells the innermost figure under the mouse that listens to it, and the one before, that the
	 * mouse entered or exited it.
	 */
	private void updateHover( MouseEvent e ) {
		// A MOUSE_EXITED event skips the search, so leaving the canvas always ends the current
		// hover. Otherwise the loop climbs parents from the innermost figure until one is a
		// MenuProvidingComponent whose isMouseListening is true.
		Figure f = (e.getID() != MouseEvent.MOUSE_EXITED) ? rootFigure.findFigureAt( e.getX(), e.getY() ) : null;
		while( f != null && !(f instanceof MenuProvidingComponent && ((MenuProvidingComponent) f).isMouseListening()) )
			f = f.getParent();
		// Staying within the same listening figure sends no exit or enter pair.
		if( f == hovered )
			return;

		// The exit goes to the old figure before the enter goes to the new one. A hovered figure
		// that is not a MouseListener is still tracked but gets no calls.
		if( hovered instanceof MouseListener )
			((MouseListener) hovered).mouseExited( e );
		hovered = (MenuProvidingComponent) f;
		if( hovered instanceof MouseListener )
			((MouseListener) hovered).mouseEntered( e );
	}

	/**
	 * The tooltip of the innermost figure at the mouse location that has one.
	 */
	String getToolTipText( MouseEvent e ) {
		// Walks from the innermost figure outward, so a child's tooltip hides its parent's.
		for( Figure f = rootFigure.findFigureAt( e.getX(), e.getY() ); f != null; f = f.getParent() ) {
			if( f.getToolTipText() != null )
				return f.getToolTipText();
		}
		return null;
	}

	//---- interface MouseListener ----

	@Override
	public void mouseClicked( MouseEvent e ) {
		inputHandlers.mouseClicked( e );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		inputHandlers.mousePressed( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		inputHandlers.mouseReleased( e );
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		inputHandlers.mouseEntered( e );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		// Cleared before updateHover, so a later updateLayout does not set a cursor for a point
		// outside the canvas.
		mouseLocation = null;
		updateHover( e );
		inputHandlers.mouseExited( e );
	}

	//---- interface MouseMotionListener ----

	@Override
	public void mouseDragged( MouseEvent e ) {
		inputHandlers.mouseDragged( e );
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		// The location is stored even when a handler consumes the move, so a later updateLayout
		// still uses the newest point.
		mouseLocation = e.getPoint();
		inputHandlers.mouseMoved( e );

		// a handler that consumes the move, e.g. while it inserts, shows its own cursor
		if( !e.isConsumed() ) {
			updateCursor( mouseLocation );
			updateHover( e );
		}
	}

	//---- interface KeyListener ----

	@Override
	public void keyTyped( KeyEvent e ) {
		inputHandlers.keyTyped( e );
	}

	@Override
	public void keyPressed( KeyEvent e ) {
		inputHandlers.keyPressed( e );
	}

	@Override
	public void keyReleased( KeyEvent e ) {
		inputHandlers.keyReleased( e );
	}
}
