/*
 * Builds and runs the design view of a form: the constructor installs the repaint manager, puts
 * the canvas on the top layer, registers the canvas's input and popup handlers, and then follows
 * the designer's "selection" and "mode" properties. A selection change rebuilds the selection
 * handles and grid headers on the canvas, and a mode change adds or removes the marquee and insert
 * tools. Questions about components go to the controller, which is set from outside and may be
 * null. The view's preferred size is the largest one of its layers, and every layer is laid out
 * over the full view.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;
import javax.swing.RepaintManager;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The design view of a form: a layered pane whose layers, all at its full size, hold the live
 * components of the form and what is shown over them. It is a validate root, so a change in the
 * form lays out the view only. Questions about the components it shows go to its view controller.
 */
public class ValidatingContainer
	extends JLayeredPane
	implements Scrollable
{
	/**
	 * The height of the column header and the width of the row header, unscaled: the margin that
	 * the design area leaves before the form, so that the headers leave the form uncovered.
	 */
	private static final int HEADER_SIZE = 10;

	final FormContext2 designer;
	/**
	 * Set by code outside this class; every lookup below returns null while it is null.
	 */
	ViewControllerBase controller;

	/**
	 * The canvas over the form's components: it shows the selection and the feedback of drags,
	 * and its input handlers get the mouse and key events of the view.
	 */
	final DesignModel canvasModel = new DesignModel();
	final DesignCanvas2 canvas = new DesignCanvas2( canvasModel );

	/** The grid whose column and row headers are shown, or null. */
	private DesignerFrame grid;

	ValidatingContainer( FormContext2 designer ) {
		this.designer = designer;

		// The repaint manager is global, so a new one is installed only when the current one is
		// not a FormRepaintManager.
		if( !(RepaintManager.currentManager( this ) instanceof FormRepaintManager) )
			RepaintManager.setCurrentManager( new FormRepaintManager() );
		if( ScaleUtil.NEEDS_LAYOUT_REFRESH )
			addComponentListener( new ScaleChangeHandler( this ) );

		// the canvas takes the size of the view, as the other layers do
		canvas.setPreferredSize( new Dimension() );
		add( canvas, JLayeredPane.DRAG_LAYER );

		// each input handler goes in front of the ones created before it
		new DesignerInputHandler( designer, canvasModel );
		new DragController( canvasModel );
		new SelectionMouseHandler( designer, canvasModel );
		new SelectionInputHandler( designer, canvasModel );
		new CustomizeMouseListener( designer, canvasModel );

		// a popup trigger on a component selects it, unless it is selected, and shows the context
		// menu of the selection
		new CellEditor( canvasModel ) {
			@Override
			public void mousePressed( MouseEvent e ) {
				// Both press and release are checked because the platform decides which of them is
				// the popup trigger.
				showComponentMenu( e );
			}

			@Override
			public void mouseReleased( MouseEvent e ) {
				showComponentMenu( e );
			}
		};

		// the cells of the grid headers are selected as figures, and their menu holds the actions
		// on the selected columns or rows
		new SelectionMouseHandler2( canvasModel ) {
			@Override
			public void mousePressed( MouseEvent e ) {
				// Only header cells are handled on press; other hits return before super, so the
				// header selection logic never sees them.
				MenuProvidingComponent hit = componentAt( canvasModel, e );
				if( !(hit instanceof SelectionHandleComponent) )
					return;

				super.mousePressed( e );
				canvas.repaint();
				showLineMenu( e );
			}

			@Override
			public void mouseReleased( MouseEvent e ) {
				super.mouseReleased( e );
				canvas.repaint();
				showLineMenu( e );
			}
		};

		// The controller is used without a null check, so it must be set before the selection
		// changes; each component is revealed (e.g. its tab) before the handles are rebuilt.
		designer.addPropertyChangeListener( "selection", e -> {
			for( FormComponent component : designer.getSelectedComponents() )
				controller.showComponent( component );
			showSelection();
		} );
		designer.addPropertyChangeListener( "mode", e -> modeChanged() );
	}

	/**
	 * The model of the canvas, whose input handlers get the mouse and key events of the view.
	 */
	public DesignModel getMenuProvider() {
		return canvasModel;
	}

	public DesignModel getView() {
		return canvasModel;
	}

	/**
	 * The designer of the form, for the mouse actions of the canvas.
	 */
	public FormContext2 getDesignModel() {
		return designer;
	}

	/**
	 * In mode 1 the designer selects with a marquee, in mode 2 it inserts a new component; the
	 * input handler of a mode leaves the canvas with it.
	 */
	private void modeChanged() {
		int mode = designer.getMode();
		ComponentEventDispatcher handlers = canvasModel.getInputHandlers();
		// Mode 1 creates a marquee only when none exists, so repeated mode events still leave just
		// one; leaving mode 1 removes and cancels it.
		CellEditor marquee = handlers.findHandler( RubberBandSelector.class );
		if( mode == 1 && marquee == null )
			new RubberBandSelector( designer, canvasModel );
		else if( mode != 1 && marquee != null ) {
			handlers.removeHandler( marquee );
			marquee.cancel();
		}

		CellEditor insertTool = handlers.findHandler( ComponentMenuHandler.class );
		// The insert tool is only removed here, when the mode is no longer 2.
		if( mode != 2 && insertTool != null ) {
			handlers.removeHandler( insertTool );
			insertTool.cancel();
		}
	}

	/**
	 * Shows a handle over each selected component, made by the handler of its container (a plain
	 * frame if it makes none), and makes the handles the selection of the canvas. Dragging a frame
	 * moves the components, dragging its handles resizes them, through the handler.
	 */
	void showSelection() {
		LayerNames layer = canvasModel.getHandles();
		SelectionModel selection = canvasModel.getSelection();
		// The old handles are read from the canvas selection before it is cleared, because clear
		// would lose them.
		for( MenuProvidingComponent handle : selection.toArray() )
			layer.removeChild( handle );
		selection.clear();

		for( FormComponent component : designer.getSelectedComponents() ) {
			FormContainer parent = component.getParent();
			// Components without a parent (the root), or whose parent has no handler, get no
			// handle.
			ComponentHandler handler = (parent != null) ? getContainerFor( parent ) : null;
			if( handler == null )
				continue;

			MenuProvidingComponent handle = handler.getComponentHandle( component );
			if( handle == null )
				handle = new ResizeHandleFrame();
			handle.setPayload( component );
			handle.setMenuProvider( canvasModel );
			handle.setForeground( DesignerSettings.getSelectionColor() );
			// A frame gets the handler's move info, so dragging it moves the component through the
			// handler.
			if( handle instanceof ResizeHandleFrame )
				((ResizeHandleFrame) handle).setDesignModel( handler.map( new PropertyMoveInfo( "move" ) ) );

			selection.add( handle );
			// A hidden handle still counts as selected but is not added to the layer.
			if( handler.isHandleVisible( handle ) )
				layer.add( handle );
		}

		showHeaders();
	}

	/**
	 * Shows the column and row headers of the selected grid container, or else of the grid that
	 * holds the first selected component, along the top and the left edge of the view.
	 */
	private void showHeaders() {
		LayerNames layer = canvasModel.getHandles();
		// The previous grid's headers are removed first, so a selection without a grid shows none.
		if( grid != null ) {
			layer.removeChild( grid.getColumnHeader() );
			layer.removeChild( grid.getRowHeader() );
		}

		FormComponent component = designer.getSelectedComponent();
		ComponentHandler handler = (component instanceof FormContainer) ? getContainerFor( (FormContainer) component ) : null;
		// A selected grid container shows its own headers; otherwise the headers of its parent's
		// grid are shown, e.g. selecting a button in a grid panel shows that panel's columns and
		// rows.
		if( !(handler instanceof DesignerFrame) && component != null && component.getParent() != null )
			handler = getContainerFor( component.getParent() );
		grid = (handler instanceof DesignerFrame) ? (DesignerFrame) handler : null;
		if( grid == null )
			return;

		grid.getColumnHeader().setMenuProvider( canvasModel );
		grid.getRowHeader().setMenuProvider( canvasModel );
		layer.add( grid.getColumnHeader() );
		layer.add( grid.getRowHeader() );
		layoutHeaders();
	}

	private void layoutHeaders() {
		if( grid == null )
			return;

		int size = ScaleUtil.scale( HEADER_SIZE );
		// The column header spans the full width at the top and the row header the full height at
		// the left, each the scaled header size thick.
		grid.getColumnHeader().setBounds( 0, 0, getWidth(), size );
		grid.getRowHeader().setBounds( 0, 0, size, getHeight() );
		// Invalidated so that their contents lay out again at the new size.
		grid.getColumnHeader().invalidate();
		grid.getRowHeader().invalidate();
	}

	/**
	 * A popup trigger on a cell of a grid header shows the actions on the selected columns or
	 * rows; the cell is selected first if it is not.
	 */
	private void showLineMenu( MouseEvent e ) {
		MenuProvidingComponent hit = SelectionMouseHandler2.componentAt( canvasModel, e );
		if( !e.isPopupTrigger() || !(hit instanceof SelectionHandleComponent) )
			return;

		SelectionHandleComponent cell = (SelectionHandleComponent) hit;
		// A cell already in a multi-selection keeps the other selected cells; otherwise it becomes
		// the only selected one.
		if( !canvasModel.getSelection().contains( cell ) )
			canvasModel.getSelection().set( cell );
		canvas.repaint();
		// The controller of a header cell is taken to be a DesignerFrame, and the cell's
		// orientation picks its line actions.
		new ContextPopupMenu( ((DesignerFrame) cell.getController()).getLineActions( cell.isHorizontal() ) )
			.show( canvas, e.getX(), e.getY() );
		// Consumed so that the other handlers ignore this trigger.
		e.consume();
	}

	private void showComponentMenu( MouseEvent e ) {
		FormComponent component = e.isPopupTrigger() ? componentAt( e.getPoint() ) : null;
		// The root and the area outside the form get no menu.
		if( component == null || component instanceof FormRoot )
			return;

		// Only an unselected component is selected, so a multi-selection stays intact when one of
		// its members is clicked.
		if( !designer.isSelected( component ) )
			designer.select( component );
		ActionList actions = designer.getDesignerBridge().createSelectionEditor( designer.getSelection() );
		if( actions != null )
			DesignerRegistry.getDesigner().getResourceHost().createPopupMenu( actions ).show( canvas, e.getX(), e.getY() );
		// Consumed even when there are no actions.
		e.consume();
	}

	@Override
	public boolean isValidateRoot() {
		// A revalidate inside the form stops here, so only this view is laid out again.
		return true;
	}

	@Override
	public void doLayout() {
		// Every layer, the canvas included, covers the whole view, and the headers then follow the
		// new size.
		for( Component c : getComponents() )
			c.setBounds( 0, 0, getWidth(), getHeight() );
		layoutHeaders();
	}

	@Override
	public Dimension getPreferredSize() {
		// E.g. layers preferring 400×300 and 600×200 give 600×300.
		Dimension size = new Dimension();
		for( Component c : getComponents() ) {
			Dimension d = c.getPreferredSize();
			size.width = Math.max( size.width, d.width );
			size.height = Math.max( size.height, d.height );
		}
		return size;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// The controller may not be set yet.
		if( controller != null )
			controller.updateUI();
	}

	/**
	 * Lays out all components of the form again.
	 */
	void refreshLayout() {
		if( controller != null )
			controller.clearCache();
	}

	//---- components ----

	/**
	 * The form component at the given point of this view; the root for its free area, null
	 * outside the form.
	 */
	public FormComponent findFormComponentAt( Point p ) {
		return (controller != null) ? controller.findFormComponentAt( p ) : null;
	}

	public FormComponent componentAt( Point p ) {
		return findFormComponentAt( p );
	}

	public FormComponent findAt( Point p ) {
		return findFormComponentAt( p );
	}

	/**
	 * The design component that shows the given form component, or null.
	 */
	public DesignComponent getComponentHandle( FormComponent component ) {
		return (controller != null) ? controller.getHandle( component ) : null;
	}

	public DesignComponent getDesignComponent( FormComponent component ) {
		return getComponentHandle( component );
	}

	/**
	 * The handler of the given container's layout, or null.
	 */
	public ComponentHandler getContainerFor( FormContainer container ) {
		return (controller != null) ? controller.getComponentHandler( container ) : null;
	}

	public ComponentHandler handlerFor( FormContainer container ) {
		return getContainerFor( container );
	}

	/**
	 * Converts a point of the given design component to this view's coordinates.
	 */
	public Point getLocationOf( DesignComponent component, int x, int y ) {
		// The design component's object must be an AWT Component for this cast.
		return SwingUtilities.convertPoint( (Component) component.getObject(), x, y, this );
	}

	//---- Scrollable: fill the viewport when it is larger than the form ----

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement( Rectangle visibleRect, int orientation, int direction ) {
		// Scrolls by ten unscaled pixels per unit.
		return ScaleUtil.scale( 10 );
	}

	@Override
	public int getScrollableBlockIncrement( Rectangle visibleRect, int orientation, int direction ) {
		// A block is one visible page in the scrolled direction.
		return (orientation == SwingConstants.VERTICAL) ? visibleRect.height : visibleRect.width;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		Container parent = getParent();
		// E.g. a viewport 800 wide and a form preferring 600 track the width, so the view
		// stretches to 800; a form wider than its viewport scrolls.
		return parent != null && parent.getWidth() > getPreferredSize().width;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		Container parent = getParent();
		return parent != null && parent.getHeight() > getPreferredSize().height;
	}
}
