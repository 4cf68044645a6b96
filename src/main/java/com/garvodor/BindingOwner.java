/*
 * Pairs a form object with the binding table model that lists its bindings; the constructor only
 * stores both references.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * The object whose column bindings a binding dialog edits, with the table of those bindings;
 * their message keys count as taken (see {@link MessageKeyChecker}).
 */
class BindingOwner
{
	final FormObject formObject;
	final BindingTableModel2 bindings;

	BindingOwner( FormObject formObject, BindingTableModel2 bindings ) {
		this.formObject = formObject;
		this.bindings = bindings;
	}
}
