/*
 * Property node that exposes one fixed value and reports null, not empty arrays, for both children
 * and actions.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.Action;

/**
 * Placeholder property that has no sub-properties and no actions.
 */
public class ComponentPlaceholder extends EventsProperty {

	public ComponentPlaceholder( FormContext2 context, FormComponent[] components ) {
		// Only the first component is used, so an empty array throws
		// ArrayIndexOutOfBoundsException.
		super( context, components[0] );
	}

	@Override
	public Object getValue() {
		return ValueTable.get( 0 );
	}

	@Override
	public BindingTreeNode[] getChildren() {
		return null;
	}

	@Override
	public Action[] getActions() {
		return null;
	}

}
