/*
 * Property editor with no value editor of its own, whose actions are the property's actions.
 */
package com.garvodor;

import javax.swing.Action;

/**
 * Editor of a property that has actions but no value editor: the value is only shown, and the
 * property's actions edit it.
 */
class CustomPropertyEditor
	extends ObjectPropertyEditor
{
	final PropertyNode node;

	CustomPropertyEditor( PropertyNode node ) {
		this.node = node;
	}

	@Override
	public Action[] getActions() {
		// Read from the property on every call, not stored.
		return node.property.getActions();
	}
}
