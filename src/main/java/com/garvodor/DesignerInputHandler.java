package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;

/*
 * Contents:
 * - overridden CellEditor methods
 * - mouse handling code
 * - keyboard handling code
 */
class DesignerInputHandler
	extends CellEditor
{
	private final FormContext2 designer;

	DesignerInputHandler( FormContext2 designer, DesignModel grid )
	{
		super( grid );
		this.designer = designer;
	}

	@Override
	public boolean ignoresSelection() {
		return false;
	}

	/**
	 * Forwards mouse presses on a child container to the handler of that container.
	 */
	@Override
	public void mousePressed( MouseEvent e )
	{
		// Presses that hit no component, a non-container, or a container without a handler are
		// ignored.
		ValidatingContainer rootContainer = designer.getRootContainer();
		FormComponent child = rootContainer.findFormComponentAt( e.getPoint() );
		if( child == null )
			return;
		if( !(child instanceof FormContainer) )
			return;

		ComponentHandler container = rootContainer.getContainerFor( (FormContainer) child );
		if( container == null )
			return;

		container.mousePressed( e );
	}

	@Override
	public void keyPressed( KeyEvent e )
	{
		// get selected components
		FormComponent[] selComps = designer.getSelectedComponents();
		// With nothing selected there are no parents to notify.
		if( selComps.length == 0 )
			return;

		// Normalize before grouping by parent, so the per-parent sibling lists come from the
		// normalized selection.
		selComps = ComponentDuplicator.topLevelOf( selComps );

		// get root container
		ValidatingContainer rootContainer = designer.getRootContainer();

		// iterate over selected components and invoke handler on each parent container
		HashSet<FormContainer> handledParents = new HashSet<FormContainer>();
		// Each parent's handler runs once with all of its selected children. The set stops later
		// siblings from calling the same handler again.
		for( FormComponent comp : selComps ) {
			FormContainer parent = comp.getParent();

			if( handledParents.contains( parent ) )
				continue;

			handledParents.add( parent );

			FormComponent[] parentComps = ComponentDuplicator.getSiblings( comp, selComps );

			// A parent without a handler is skipped but still counts as handled.
			ComponentHandler container = rootContainer.getContainerFor( parent );
			if( container != null )
				container.handleKey( e, parentComps );
		}
	}
}
