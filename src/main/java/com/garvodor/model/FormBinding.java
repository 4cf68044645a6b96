/*
 * One binding inside a binding group, with its endpoints stored as plain string properties.
 * Changes are reported through the group, and the group's add and remove methods keep the group
 * field in step.
 */
package com.garvodor.model;

import com.garvodor.FormChange;

/**
 * A beans binding: source and target component names and property paths in the properties
 * "source", "sourcePath", "target" and "targetPath", plus options (converter, validator ...).
 */
public class FormBinding
	extends FormObject
	implements FormSelectable
{
	FormBindingGroup bindingGroup;

	public String getSource() {
		return getPropertyString( "source" );
	}

	public String getSourcePath() {
		return getPropertyString( "sourcePath" );
	}

	public String getTarget() {
		return getPropertyString( "target" );
	}

	public String getTargetPath() {
		return getPropertyString( "targetPath" );
	}

	/**
	 * The group this binding belongs to, or null.
	 */
	public FormBindingGroup getBindingGroup() {
		return bindingGroup;
	}

	@Override
	FormChange propertyChange() {
		// Yields no change while the binding is in no group or its group has no root; otherwise
		// the group's change of type 45 is tagged with this binding.
		FormChange change = (bindingGroup != null) ? bindingGroup.change( 45 ) : null;
		if( change != null )
			change.binding = this;
		return change;
	}

	/**
	 * A copy that belongs to no group.
	 */
	@Override
	public Object clone() {
		FormBinding clone = (FormBinding) super.clone();
		clone.bindingGroup = null;
		return clone;
	}
}
