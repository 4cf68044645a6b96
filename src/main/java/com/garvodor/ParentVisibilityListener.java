package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Hides the container when the component is removed from it and adds the component back later if needed.
 */
class ParentVisibilityListener
	implements HierarchyListener
{
	private final FormComponent formComponent;
	private final Component component;
	private final ContainerPanel container;

	ParentVisibilityListener( FormComponent formComponent, Component component, ContainerPanel container ) {
		super();

		this.formComponent = formComponent;
		this.component = component;
		this.container = container;
	}

	@Override
	public void hierarchyChanged( HierarchyEvent e ) {
		// Only parent changes of the tracked component itself are handled.
		if( (e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == 0 )
			return;
		if( e.getChanged() != component )
			return;

		if( component.getParent() == null ) {
			// Removal from this container hides it. Any other parent loss is rechecked later on
			// the event queue, and the component is re-added only if it still has no parent and
			// its form component still has one.
			if( e.getChangedParent() == container ) {
				// component has been removed
				container.setVisible( false );
			} else
				EventQueue.invokeLater( () -> {
					if( component.getParent() == null && formComponent.getParent() != null ) {
						// add component back to container
						container.add( component );
						container.setVisible( true );
					}
				} );
		}
	}
}
