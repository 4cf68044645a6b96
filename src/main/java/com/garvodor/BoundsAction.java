/*
 * Base for actions that work on the positions and sizes of several selected form components at
 * once. Each value is read from the component's layout constraints. A missing width or height
 * falls back to the size of the live Swing component, which findComponent gets through the owner's
 * context. The action is enabled only when more than one component is given.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;

abstract class BoundsAction
	extends FormActionBase
{
	final ComponentCopier layoutOwner;

	public BoundsAction( ComponentCopier owner, FormContext2 context, FormComponent[] components ) {
		super( context, components, null );
		this.layoutOwner = owner;
	}

	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		// A single component, or none, leaves the action disabled.
		return components.length > 1;
	}

	protected int readX( FormComponent component ) {
		return component.getConstraints().getPropertyInt( "x" );
	}

	protected int readY( FormComponent component ) {
		return component.getConstraints().getPropertyInt( "y" );
	}

	protected int readWidth( FormComponent component ) {
		// -1 marks a width missing from the constraints; if the Swing component cannot be found
		// either, the negative value is returned unchanged.
		int width = component.getConstraints().getPropertyInt( "width", -1 );
		if( width < 0 ) {
			Component swingComponent = findComponent( component );
			if( swingComponent != null )
				width = swingComponent.getWidth();
		}
		return width;
	}

	protected int readHeight( FormComponent component ) {
		int height = component.getConstraints().getPropertyInt( "height", -1 );
		if( height < 0 ) {
			Component swingComponent = findComponent( component );
			if( swingComponent != null )
				height = swingComponent.getHeight();
		}
		return height;
	}

	protected Component findComponent( FormComponent component ) {
		return ComponentUtils2.unwrap( layoutOwner.getContext().getComponentHandle( component ) );
	}
}
