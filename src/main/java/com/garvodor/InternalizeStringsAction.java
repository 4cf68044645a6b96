/*
 * Opens the dialog for internalizing strings, but only after checking the form's message service
 * and that the form can be edited.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class InternalizeStringsAction extends FormEnablingComponent {
	public InternalizeStringsAction() {
		// Text and the other action settings come from UiStrings by numeric key.
		UiStrings.installAction(this, 7424);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MessageService service = designer.getMessageService();
		boolean isReadable = service.isEnabled();
		// Does nothing while the form's message service is disabled or FlagIcons reports it busy.
		if (!isReadable || FlagIcons.isBusy(service))
			return;

		// A form that can't be edited gets no dialog.
		if(designer.isEditable()) {
			InternalizeStringsDialog dialog = new InternalizeStringsDialog(designer, designer);
			dialog.showDialog();
		}
	}
}
