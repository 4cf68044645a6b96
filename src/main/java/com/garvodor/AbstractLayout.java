/*
 * Forwards the view queries of layout handlers to the design view and its designer, and shows drag
 * feedback: a cursor for the drag state and a hint panel in the view's layer. The hint exists from
 * the first setDragDelta call with text until repaintFeedback, or a null text, removes it; calls
 * in between move the same panel and change its text.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragSource;

import javax.swing.JViewport;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Base of the change recorder of a design view, through which the layout handlers of the
 * containers in the view reach the view.
 */
abstract class AbstractLayout
	implements ChangeRecorder
{
	/**
	 * The design view.
	 */
	protected final ValidatingContainer view;

	/** The hint next to the mouse while components are dragged, or null. */
	private TipPanel hint;

	AbstractLayout( ValidatingContainer view ) {
		this.view = view;
	}

	/**
	 * Lets the handler of a container work with a layout holder that is set later; returns the
	 * layout holder that the container has then.
	 */
	public abstract PropertyHolder initializeContainer( ComponentHandler handler, DesignContainer container, PropertyHolder layoutHolder );

	//---- ChangeRecorder ----

	@Override
	public FormContext2 getDesignContext() {
		return view.designer;
	}

	@Override
	public DesignModel getView() {
		return view.getMenuProvider();
	}

	@Override
	public JViewport getViewport() {
		// Null when the view is not inside a JViewport.
		return (JViewport) SwingUtilities.getAncestorOfClass( JViewport.class, view );
	}

	@Override
	public Rectangle findBounds( FormComponent component ) {
		return view.designer.getComponentBounds( component );
	}

	@Override
	public DesignComponent getComponentHandle( FormComponent component ) {
		return view.getComponentHandle( component );
	}

	@Override
	public Point getOrigin( ComponentHandler handler ) {
		// The origin of the handler's container is the view location of that container's point
		// (0,0).
		return view.getLocationOf( handler.getParentContainer(), 0, 0 );
	}

	@Override
	public void setDragState( int state ) {
		// States 1 to 3 give the move, copy and link drop cursors, state 4 the no-drop cursor, and
		// any other value, 0 included, the default cursor.
		Cursor cursor;
		switch( state ) {
			case 1:		cursor = DragSource.DefaultMoveDrop; break;
			case 2:		cursor = DragSource.DefaultCopyDrop; break;
			case 3:		cursor = DragSource.DefaultLinkDrop; break;
			case 4:		cursor = DndSettings.getNoDropCursor(); break;
			default:	cursor = Cursor.getDefaultCursor(); break;
		}
		view.canvas.setCursor( cursor );
	}

	/**
	 * The hint goes below and right of the point, in the feedback layer of the canvas; a null
	 * hint removes it.
	 */
	@Override
	public void setDragDelta( String text, Point location ) {
		if( text == null ) {
			repaintFeedback();
			return;
		}

		if( hint == null ) {
			hint = new TipPanel();
			getView().getLayerNames().add( hint );
		}
		hint.setTipText( text );
		hint.setLocation( location.x + ScaleUtil.scale( 16 ), location.y + ScaleUtil.scale( 16 ) );
	}

	@Override
	public void repaintFeedback() {
		if( hint != null ) {
			getView().getLayerNames().removeChild( hint );
			// Clearing the field makes the next setDragDelta create and add a new panel.
			hint = null;
		}
		// Repaints even when no hint was shown.
		view.canvas.repaint();
	}

	@Override
	public void selectComponents( FormComponent[] components ) {
		view.designer.selectComponents( components );
	}

	/**
	 * Hiding closes the popup menus that are open in the view.
	 */
	public void setPopupVisible( boolean visible ) {
		// Showing does nothing; hiding clears the whole path of the default MenuSelectionManager,
		// not only the menus of this view.
		if( !visible )
			MenuSelectionManager.defaultManager().clearSelectedPath();
	}
}
