/*
 * Places at most one child into a scroll pane in the designer, always through its viewport. The
 * wrapped container may be the JScrollPane itself or its JViewport, so every setup, add and remove
 * step checks which one it got. currentComponent is set by addComponent and cleared by
 * removeComponent, and the drop-target methods read it to refuse a second child. While no view is
 * present the viewport's preferred size is pinned to a small minimum, and the generated code
 * places the child with setViewportView.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Handler for JScrollPane that fills the viewport with a single component.
 */
public class ScrollPaneLayoutHandler
	extends BaseLayout
{
	/**
	 * Used only while the viewport is empty; addComponent resets the preferred size to null so the
	 * view's own size takes over.
	 */
	private static final Dimension MIN_VIEWPORT_SIZE = new Dimension( 10, 10 );
	/**
	 * Non-null means the viewport is occupied.
	 */
	private Component		  currentComponent;	// current viewport view

	/**
	 * No layout manager is created; addComponent places the child directly.
	 */
	@Override
	public PropertyHolder createLayoutManager( DesignContainer container, FormLayoutManager manager )
	{
		return null;
	}

	@Override
	public void initializeContainer( DesignContainer wrapper, FormContainer child, PropertyHolder prefix )
	{
		super.initializeContainer( wrapper, child, prefix );
		// The wrapper holds the scroll pane or, as its BeanInfo's container delegate, the viewport.
		Container parent = ComponentUtils2.getContainer( wrapper );
		// Gives the empty pane a 10 by 10 viewport until addComponent clears it.
		if( parent instanceof JScrollPane )
			((JScrollPane) parent).getViewport().setPreferredSize( MIN_VIEWPORT_SIZE );
		else if( parent instanceof JViewport )
			parent.setPreferredSize( MIN_VIEWPORT_SIZE );
	}

	@Override
	public Class<?> getLayoutClass()
	{
		return null;
	}

	@Override
	public boolean isMovable()
	{
		return true;
	}

	@Override
	public void addComponent( DesignContainer wrapper, DesignComponent child, Object constraints, int z )
	{
		Container parent = ComponentUtils2.getContainer( wrapper );
		Component comp = ComponentUtils2.unwrap( child );
		// Recorded before placing the child so the drop-target methods already treat the pane as
		// occupied.
		currentComponent = comp;
		// Clearing the preferred size first lets the view decide the viewport size; any other
		// container just gets a plain add.
		if( parent instanceof JScrollPane )
		{
			((JScrollPane) parent).getViewport().setPreferredSize( null );
			((JScrollPane) parent).setViewportView( comp );
		}
		else if( parent instanceof JViewport )
		{
			((JViewport) parent).setPreferredSize( null );
			((JViewport) parent).setView( comp );
		}
		else
			parent.add( comp );
	}

	@Override
	public void removeComponent( DesignContainer wrapper, DesignComponent child )
	{
		Container parent = ComponentUtils2.getContainer( wrapper );
		Component comp = ComponentUtils2.unwrap( child );
		// Reverses addComponent: the view is removed and the minimum viewport size restored, so
		// the emptied pane accepts drops again.
		currentComponent = null;
		if( parent instanceof JScrollPane )
		{
			((JScrollPane) parent).setViewportView( null );
			((JScrollPane) parent).getViewport().setPreferredSize( MIN_VIEWPORT_SIZE );
		}
		else if( parent instanceof JViewport )
		{
			((JViewport) parent).setView( null );
			((JViewport) parent).setPreferredSize( MIN_VIEWPORT_SIZE );
		}
		else
			parent.remove( comp );
	}

	@Override
	public ActionEventInfo resolveSpec( ActionEventInfo spec )
	{
		Object action = spec.getActionCommand();
		// A move is rebuilt by MoveOperations into its own event; any other action passes through
		// unchanged.
		if( "move".equals( action ) )
			return MoveOperations.createMoveEvent( (PropertyMoveInfo) spec );
		return spec;
	}

	@Override
	public ConstraintBounds createDropTarget( DropLocation location )
	{
		// With a view present, a selection covering the whole container is started and no
		// constraint bounds are returned; when empty, the target spans the viewport area with
		// index -1.
		if( currentComponent != null )
		{
			startSelection( new Rectangle( 0, 0, getContainer().getWidth(),
										   getContainer().getHeight() ) );
			return null;
		}
		stopSelection();
		Rectangle bounds = getViewportBounds();
		return new ConstraintBounds( null, -1, bounds, null );
	}

	@Override
	public ConstraintBounds createDropTargetFor( ComponentSelection2 selection )
	{
		// no drop target while the viewport has a view
		if( currentComponent != null )
			return null;
		Rectangle bounds = getViewportBounds();
		return new ConstraintBounds( null, -1, bounds, null );
	}

	private Rectangle getViewportBounds()
	{
		// the viewport, as container delegate, is all view
		if( getContainer() instanceof JViewport )
			return new Rectangle( getContainer().getSize() );

		// The design context's look and feel is pushed around the call so the border bounds are
		// computed under it; the finally block always pops it, even if the cast or call throws.
		Object theme = LookAndFeelTheme.pushLookAndFeelState(
				getContext().getDesignContext().getLookAndFeel() );
		try
		{
			return ((JScrollPane) getContainer()).getViewportBorderBounds();
		}
		finally
		{
			LookAndFeelTheme.popLookAndFeelState( theme );
		}
	}

	@Override
	public boolean canDropAt( FormComponent newParent, int x, int y, FormComponent[] fc,
							  boolean copy )
	{
		FormContainer parent = getFormContainer();
		FormComponent mover = fc[0];
		// Only the first dragged component counts. If it already lives here the drop is accepted
		// as is; otherwise it is placed here, passing the copy flag on, and selected, and true is
		// returned in both cases.
		if( mover.getParent() == parent )
			return true;

		// add the first component to this container and select it
		FormComponent[] copies = ComponentDuplicator.placeComponents( new FormComponent[]{ mover }, parent, null, 0,
				copy, getContext().getDesignContext() );
		getContext().selectComponents( copies );
		return true;
	}

	@Override
	public void moveComponents( FormComponent[] fc, FormLayoutConstraints[] cs, Rectangle[] bounds,
								int order )
	{
		FormContainer parent = getFormContainer();
		// An occupied container leaves the move alone; otherwise only fc[0] is added, without
		// constraints, and becomes the selection.
		if( parent.getComponentCount() > 0 )
			return;
		parent.add( fc[0] );
		getContext().selectComponents( new FormComponent[]{ fc[0] } );
	}

	@Override
	public ComponentHandler withChild( ActionEventInfo spec, FormComponent target )
	{
		Object op = spec.getActionCommand();
		// Create and move get null once the container has a child, which keeps it to a single
		// view; other actions and an empty container keep this handler.
		if( ("create".equals( op ) || "move".equals( op )) &&
			getFormContainer().getComponentCount() > 0 )
		{
			return null;
		}
		return this;
	}

	@Override
	public boolean isMultiSelect()
	{
		return true;
	}

	@Override
	public boolean isDirty()
	{
		return false;
	}

	@Override
	public String createComponentCode( FormComponent fc, String compName )
	{
		// Example: a child named table1 yields setViewportView(table1).
		return "setViewportView(" + compName + ")";
	}
}
