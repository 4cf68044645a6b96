/*
 * Wraps a FormActionBase as a toggle action over binding tree nodes. The constructor copies the
 * wrapped action's name, mnemonic, tooltip and small icon. The action is enabled only when exactly
 * one node is selected and that node is a ComponentClassProperty. Performing it passes that
 * property's form components and the event to the wrapped action.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class ComponentActionAdapter extends AbstractToggleAction {

	public ComponentActionAdapter(FormActionBase componentaction) {
		action = componentaction;

		// Only non-null values are copied, so keys the wrapped action leaves unset keep this
		// action's own defaults.
		String[] keys = { "Name", "MnemonicKey", "MnemonicIndexKey", "ShortDescription", "SmallIcon" };
		for (String key : keys) {
			Object val = componentaction.getValue(key);
			if (val != null)
				putValue(key, val);
		}
	}

	@Override
	protected Boolean isEnabledFor(BindingTreeNode[] properties) {
		return properties.length == 1 && isApplicable(properties[0]);
	}

	@Override
	protected boolean isApplicable(BindingTreeNode property) {
		return property instanceof ComponentClassProperty;
	}

	@Override
	protected void performAction(BindingTreeNode property, ActionEvent actionevent) {
		FormComponent[] components = ((ComponentClassProperty) property).getComponents();
		action.performAction(actionevent, components);
	}

	private final FormActionBase action;
}
