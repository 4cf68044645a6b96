/*
 * A component property context that also keeps the renderer it belongs to and a delegate binding
 * node, whose target object it reports as its owner.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

class DelegatingSubProperty
	extends ComponentPropertyContext
{
	final BindingTreeNode delegate;
	final PropertyCellRenderer owner4;

	DelegatingSubProperty( PropertyCellRenderer owner, FormProject formContext, FormContext2 designContext,
		FormObject object, Object context, String name, boolean writable, boolean optional,
		BindingTreeNode delegate )
	{
		super( formContext, designContext, object, context, name, writable, optional );
		this.owner4 = owner;
		this.delegate = delegate;
	}

	@Override
	public Object getOwner() {
		// Only a delegate that is a BeanPropertyAccess yields an owner; any other delegate,
		// including null, gives null.
		return (delegate instanceof BeanPropertyAccess)
			? ((BeanPropertyAccess) delegate).getTargetObject()
			: null;
	}
}
