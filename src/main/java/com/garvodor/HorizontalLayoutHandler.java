/*
 * Design-time handler for the SwingX HorizontalLayout that reuses the vertical layout support,
 * with isHorizontal returning true. Its layout state wraps a NotifyingHorizontalLayout bound to
 * this handler. The gap property descriptors are built on first request and kept in a static field
 * shared by every instance.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.beans.PropertyDescriptor;

import org.jdesktop.swingx.HorizontalLayout;

/**
 * Design-time handling of org.jdesktop.swingx.HorizontalLayout.
 */
public class HorizontalLayoutHandler
	extends VerticalLayoutSupport
{
	@Override
	public Class<?> getLayoutClass() {
		return HorizontalLayout.class;
	}
	
	@Override
	public PropertyHolder createLayoutState(DesignContainer node, FormLayoutManager model) {
		return ComponentUtils2.wrap(new NotifyingHorizontalLayout(this));
	}
	
	@Override
	protected boolean isHorizontal() {
		return true;
	}

	// descriptors
	private static PropertyDescriptor[] horizontalDescriptors;

	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		if(horizontalDescriptors == null)
			horizontalDescriptors = createGapDescriptors(HorizontalLayout.class);
		return horizontalDescriptors;
	}
	
	static GridLayoutModel getLayoutFor(FormContainer container)
	{
		return createGridModel(container, true);
	}
}
