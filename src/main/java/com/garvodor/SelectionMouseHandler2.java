package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * A mouse listener that allows adding/removing components to/from the selection.
 * <p>
 * Preserves the current selection if pressing the mouse button over an already selected component.
 * On mouse click without dragging, only the pressed component is selected.
 */
public class SelectionMouseHandler2
	extends CellEditor
{
	private MenuProvidingComponent pressedComponent;
	private Point pressPoint;
	private boolean dragged;

	/**
	 * Creates a new handler.
	 *
	 * @param designModel the design model
	 */
	public SelectionMouseHandler2( DesignModel designModel )
	{
		super( designModel );
	}

	@Override
	public boolean supportsDrag()
	{
		// This handler only changes the selection; it never starts a drag.
		return false;
	}

	/**
	 * Returns the component at the mouse event position.
	 */
	public static MenuProvidingComponent componentAt( DesignModel designModel, MouseEvent e )
	{
		Figure result = designModel.getRootFigure().findFigureAt( e.getX(), e.getY() );
		// Containers refine the hit to a child; any hit that is not a MenuProvidingComponent
		// yields null.
		if( result instanceof ContainerNode )
			result = ((ContainerNode) result).hitTest( e );

		if( result instanceof MenuProvidingComponent )
			return (MenuProvidingComponent) result;
		else
			return null;
	}

	@Override
	public void mousePressed( MouseEvent e )
	{
		// grab focus
		designModel.requestFocus();

		// handle left mouse button only
		if( !SwingUtilities.isLeftMouseButton( e ) || e.isPopupTrigger() )
			return;

		// State is reset on every left press.
		pressedComponent = null;
		pressPoint = e.getPoint();
		dragged = false;

		MenuProvidingComponent component = componentAt( designModel, e );

		// get the current selection
		SelectionModel selection = designModel.getSelectionModel();

		// On macOS the Command (meta) key toggles selection, elsewhere Ctrl.
		if( JavaVersion.IS_MAC_OS_X ? e.isMetaDown() : e.isControlDown() )
		{
			if( component != null )
			{
				// ctrl is pressed -> add or remove panel from selection
				if( selection.contains( component ) )
					selection.remove( component );
				else
					selection.add( component );
			}
		}
		else if( e.isShiftDown() && selection.size() > 0 )
		{
			// shift is pressed -> add/replace all components between last selected component
			// and pressed one
			if( component != null )
			{
				// only works if previous selected and pressed component have same parent
				MenuProvidingComponent[] components = selection.toArray();
				// The last entry in the selection array is the range anchor.
				MenuProvidingComponent lastComponent = components[components.length - 1];
				if( lastComponent.getParent() == component.getParent() )
				{
					Figure parent = component.getParent();
					int i1 = parent.indexOfChild( component );
					int i2 = parent.indexOfChild( lastComponent );
					int min = Math.min( i1, i2 );
					int max = Math.max( i1, i2 );

					// E.g. indices 5 and 2 select children 2 through 5. Children that are not
					// MenuProvidingComponents are skipped, and the current selection is extended,
					// not replaced.
					ArrayList<MenuProvidingComponent> newSelection = new ArrayList<>( max - min + 1 );
					Figure[] parentChildren = parent.getChildren();
					for( int i = min; i <= max; i++ )
					{
						if( parentChildren[i] instanceof MenuProvidingComponent )
							newSelection.add( (MenuProvidingComponent) parentChildren[i] );
					}

					selection.addAll( newSelection.toArray( new MenuProvidingComponent[newSelection.size()] ) );
				}
				else
				{
					// if pressed component has different parent, just add it
					selection.add( component );
				}
			}
			else
				selection.clear();
		}
		else if( component != null )
		{
			if( !selection.contains( component ) )
			{
				// no modifier is pressed -> replace current selection
				// with the pressed one
				selection.set( component );
			}
			else
				pressedComponent = component;
		}
		else
		{
			// clear selection
			selection.clear();
		}
	}

	@Override
	public void mouseReleased( MouseEvent e )
	{
		// only hand over if left button is released
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		// if not dragged, select only the pressed component
		if( !dragged && pressedComponent != null )
		{
			SelectionModel selection = designModel.getSelectionModel();
			selection.set( pressedComponent );
		}

		pressedComponent = null;
		pressPoint = null;
	}

	@Override
	public void mouseDragged( MouseEvent e )
	{
		// Null unless a left press is in progress.
		if( pressPoint == null )
			return;

		// check if mouse is dragging the figure
		if( pressPoint.distance( e.getPoint() ) > 3 )
			dragged = true;
	}
}
