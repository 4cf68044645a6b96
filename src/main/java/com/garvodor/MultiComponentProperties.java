/*
 * Property view for several components selected together, using the handler of the first component
 * for all of them. Property rows come from that handler's own item list when it offers one.
 * Otherwise one ConstraintsProperty is built per common descriptor, each spanning the constraints
 * of every component. isComplete reports whether all components produce the same constraints code.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.beans.PropertyDescriptor;

public class MultiComponentProperties
	extends MultiComponentBase
	implements Checkable
{
	private final FormComponent[] components;
	private final DesignComponent[] elements;

	public MultiComponentProperties(FormContext2 context, FormComponent[] components, DesignComponent[] elements)
	{
		super(context, components[0], elements[0]);

		this.components = components;
		this.elements = elements;
		// The components and elements arrays must be non-empty. Index 0 supplies the base element
		// and the handler that creates the delegate.
		delegate = handlerFor(components[0]).getPropertyItem(components);
	}
	
	@Override
	public BindingTreeNode[] createPropertyHandles()
	{
		ComponentHandler handler = handlerFor(components[0]);
		BindingTreeNode[] props = handler.getPropertyItems(components);
		if(props != null)
			return props;

		PropertyDescriptor[] descriptors = handler.getCommonPropertyDescriptors(components);
		if(descriptors == null)
			return null;

		FormLayoutConstraints[] cstList = new FormLayoutConstraints[components.length];
		for(int i = 0; i < components.length; i++)
			cstList[i] = components[i].getConstraints();

		props = new BindingTreeNode[descriptors.length];
		for(int i = 0; i < props.length; i++) {
			props[i] = new ConstraintsProperty(this, context, cstList, elements, descriptors[i]);
		}
		return props;
	}

	@Override
	public boolean isComplete()
	{
		// A Checkable delegate decides completeness by itself. Otherwise each component's
		// constraints code is compared with the first one's through StringUtils.safeEquals, so
		// three components take two comparisons and the first mismatch returns false.
		if(delegate != null && delegate instanceof Checkable)
			return ((Checkable) delegate).isComplete();
		
		String s = getConstraintText(components[0]);
		for(int i = 1; i < components.length; i++) {
			if(!StringUtils.safeEquals(s, getConstraintText(components[i])))
				return false;
		}
		return true;
	}

	private String getConstraintText(FormComponent comp)
	{
		ComponentHandler ch = handlerFor(comp);
		if(ch == null)
			return null;
		else
			return ch.getConstraintsCode(comp.getConstraints());
	}
}
