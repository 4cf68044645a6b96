/*
 * Turns mouse presses and navigation keys on the design view into component selection. A press
 * finds the component under the pointer, resolves its target, and then selects, toggles or clears
 * it; a press on the root hands off to the rubber band selector. A press on an already selected
 * component is remembered, and on release becomes a single selection only if mouseDragged saw no
 * move beyond 3 pixels. Keys move the selection with the parent handler's navigator.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Component-selection MouseHandler
 */
class SelectionMouseHandler
	extends CellEditor
{
	private final FormContext2 designer;

	private FormComponent pressedComponent;
	private Point pressPoint;
	private boolean dragged;

	SelectionMouseHandler( FormContext2 designer, DesignModel model ) {
		super( model );
		this.designer = designer;
	}

	@Override
	public boolean ignoresSelection() {
		return false;
	}

	//---- interface MouseListener ----------------------------------------------

	@Override
	public void mousePressed( MouseEvent e ) {
		// Focus is requested before the button check, so every press, popup triggers included,
		// focuses the design model.
		designModel.requestFocus();

		if( !SwingUtilities.isLeftMouseButton( e ) || e.isPopupTrigger() )
			return;

		pressedComponent = null;
		pressPoint = e.getPoint();
		dragged = false;

		// get pressed component
		Figure hit = designModel.getRootFigure().findFigureAt( e.getX(), e.getY() );
		if( hit instanceof HandleComponentBase || hit instanceof SelectionHandleComponent )
			return; // ignore hits on selection and on the cells of grid headers

		FormComponent component = designer.getFormView().componentAt( e.getPoint() );
		// With a pending tool, a press on empty space returns without touching the selection.
		if( component == null && designer.getPendingTool() != null )
			return;

		// resolve target component
		if( component != null )
			component = ComponentDuplicator.resolveTarget( component );

		// if mouse hit form root element, clear selection and start rubber band selection
		if( component instanceof FormRoot ) {
			designer.clearSelection();
			designer.setMode( 1 );
			CellEditor rbs = designer.getFormView()
				.getMenuProvider().getInputHandlers()
				.findHandler( RubberBandSelector.class );
			if( rbs != null )
				rbs.mousePressed( e );
			return;
		}

		// Meta on macOS, Control elsewhere, or Shift toggles the clicked component; otherwise the
		// click selects, and Alt steps upward.
		if( (JavaVersion.IS_MAC_OS_X ? !e.isMetaDown() : !e.isControlDown()) && !e.isShiftDown() ) {
			// ALT or no modifiers pressed
			if( e.isAltDown() && component != null ) {
				// ALT pressed: click once selects component, click again selects parent
				FormComponent comp = component;
				// Walks from the clicked component toward the root; at the first selected one, its
				// parent becomes the target unless that parent is the root. Example: with a button
				// inside a panel selected, an Alt-click on the button selects the panel. If
				// nothing on the path is selected, the clicked component is kept.
				while( comp != null && !(comp instanceof FormRoot) ) {
					if( designer.isSelected( comp ) ) {
						comp = comp.getParent();
						if( comp instanceof FormRoot )
							comp = null;
						if( comp != null )
							component = comp;
						break;
					}
					comp = comp.getParent();
				}
			}

			selectComponent( component );
		} else if( component != null ) {
			// selection: select/unselect component
			if( designer.isSelected( component ) )
				designer.removeFromSelection( component );
			else
				designer.addToSelection( component );
		}

		// we always need to refresh selection
		designer.refreshSelection();
	}

	/**
	 * Null clears the selection. An unselected component is selected at once; an already selected
	 * one is left alone so a drag keeps a multi-selection, and mouseReleased narrows the selection
	 * to it.
	 */
	private void selectComponent( FormComponent component ) {
		if( component != null ) {
			if( !designer.isSelected( component ) ) {
				// if component is not selected, select it now
				designer.select( component );
			} else {
				// if component is selected, then select it on mouse-released
				pressedComponent = component;
			}
		} else
			designer.clearSelection();
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		if( pressedComponent != null && !dragged )
			designer.select( pressedComponent );

		pressedComponent = null;
		pressPoint = null;
	}

	//---- interface MouseMotionListener ----------------------------------------

	@Override
	public void mouseDragged( MouseEvent e ) {
		if( pressPoint != null && pressPoint.distance( e.getPoint() ) > 3 )
			dragged = true;
	}

	//---- interface KeyListener ------------------------------------------------

	@Override
	public void keyPressed( KeyEvent e ) {
		// Only keys pressed without modifiers navigate.
		if( e.getModifiers() != 0 )
			return;

		int keyCode = e.getKeyCode();
		switch( keyCode ) {
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_END:
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN: {
				// get selected component
				FormComponent component = designer.getSelectedComponent();
				if( component == null )
					break;

				// get parent container
				FormContainer parent = component.getParent();
				if( parent == null )
					break;

				// get handler for the parent container
				ComponentHandler handler = designer.getHandlers().handlerFor( parent );
				if( handler == null )
					break;

				// get component navigator
				ComponentNavigator2 nav = handler.getMenuBuilder();
				// A handler without its own navigator falls back to the shared INSTANCE.
				if( nav == null )
					nav = ComponentNavigator2.INSTANCE;

				FormComponent newComponent = null;
				switch( keyCode ) {
					case KeyEvent.VK_UP:
						newComponent = nav.findPrevious( component );
						break;
					case KeyEvent.VK_DOWN:
						newComponent = nav.findNext( component );
						break;
					case KeyEvent.VK_LEFT:
						newComponent = nav.findPreviousComponent( component );
						break;
					case KeyEvent.VK_RIGHT:
						newComponent = nav.findNextComponent( component );
						break;
					case KeyEvent.VK_HOME:
						newComponent = nav.getFirstComponent( component );
						break;
					case KeyEvent.VK_END:
						newComponent = nav.getLastComponent( component );
						break;
					case KeyEvent.VK_PAGE_UP:
						newComponent = nav.getNoPreviousComponent( component );
						break;
					case KeyEvent.VK_PAGE_DOWN:
						newComponent = nav.getNoNextComponent( component );
						break;
				}

				// The key is consumed once a navigator was found, even if it returns no component;
				// the earlier breaks leave it unconsumed.
				e.consume();

				if( newComponent == null )
					break;

				designer.select( newComponent );
				designer.highlightComponents( new FormComponent[] { newComponent } );
			}
		}
	}
}
