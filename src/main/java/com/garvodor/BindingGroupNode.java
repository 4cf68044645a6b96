/*
 * Tree node backed by a FormBindingGroup that exposes the group as its form object and reads its
 * name through getName. Renaming writes the generic "name" property, yet the node reports its name
 * as not editable.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;

class BindingGroupNode
	extends BindingNodeBase
{
	private final FormBindingGroup bindingGroup;

	BindingGroupNode( FormContext2 context, FormBindingGroup bindingGroup ) {
		super( context );
		this.bindingGroup = bindingGroup;
	}

	@Override
	public FormObject getFormObject() {
		return bindingGroup;
	}

	@Override
	protected String getNodeName() {
		return bindingGroup.getName();
	}

	@Override
	protected void setNodeName( String name ) {
		bindingGroup.setProperty( "name", name );
	}

	@Override
	protected boolean isNodeNameEditable() {
		return false;
	}
}
