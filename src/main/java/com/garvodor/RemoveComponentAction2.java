/*
 * Action, enabled only when exactly one component is selected, that opens a rename dialog backed
 * by a RenameModel for that component's name.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class RemoveComponentAction2
	extends FormActionBase
{
	final GroupLayoutSupport owner;

	RemoveComponentAction2(final GroupLayoutSupport owner, FormContext2 designer, FormComponent[] selectedComponents) {
		super(designer, selectedComponents, null);
		this.owner = owner;
		Accelerators.applyStrings(this, 7680);
	}

	@Override
	protected boolean isEnabledFor(FormComponent[] selectedComponents) {
		return selectedComponents.length == 1;
	}

	@Override
	protected void performAction(ActionEvent event, FormComponent[] targetComponents) {
		final RenameModel model = new RenameModel();
		model.initialize(owner.groupHelper, targetComponents[0].getName());

		MessageDialog.showDialog(designer, Accelerators.getString(512), model, 0,
			new String[] { MessageDialog.OK_TEXT, MessageDialog.CANCEL_TEXT, MessageDialog.APPLY_TEXT },
			0, 1, (dialog, selectedButtonIndex) -> {
				// OK (0) and Apply (2) both validate and then sync the container. Invalid input
				// returns false, Apply returns false after syncing, and OK or Cancel return true.
				if(selectedButtonIndex == 0 || selectedButtonIndex == 2) {
					if(!model.validateInput())
						return false;
					owner.syncContainer();
					return selectedButtonIndex == 0;
				}
				return true;
			});
	}
}
