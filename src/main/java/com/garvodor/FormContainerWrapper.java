/*
 * Presents a form-model container to MigLayout's ContainerWrapper interface, wrapping each child
 * as a FormComponentWrapper.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ContainerWrapper;

class FormContainerWrapper
	extends FormComponentWrapper
	implements ContainerWrapper
{
	private final FormContainer	container;

	FormContainerWrapper( FormContainer container )
	{
		super( container );
		this.container = container;
	}

	public ComponentWrapper[] getComponents()
	{
		int count = container.getComponentCount();
		ComponentWrapper[] wrappers = new ComponentWrapper[count];
		// A new wrapper is built for each child on every call, in the container's index order.
		for( int i = 0; i < count; i++ )
			wrappers[i] = new FormComponentWrapper( container.getComponent( i ) );
		return wrappers;
	}

	public int getComponentCount()
	{
		return container.getComponentCount();
	}

	public Object getLayout()
	{
		// The layout is reported as the wrapped component itself.
		return getComponent();
	}

	public boolean isLeftToRight()
	{
		// Orientation is always left-to-right.
		return true;
	}

	public void paintDebugCell( int cx, int cy, int cw, int ch )
	{
	}
}
