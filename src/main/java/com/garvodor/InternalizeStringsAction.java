package com.garvodor;

import java.awt.event.ActionEvent;

public class InternalizeStringsAction extends FormEnablingComponent {
	public InternalizeStringsAction() {
		UiStrings.installAction(this, 7424);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MessageService prefs = designer.getMessageService();
		boolean isReadable = prefs.isEnabled();
		// Does nothing while the preference store is disabled or FlagIcons reports it busy.
		if (!isReadable || FlagIcons.isBusy(prefs))
			return;

		if(designer.isEditable()) {
			InternalizeStringsDialog dialog = new InternalizeStringsDialog(designer, designer);
			dialog.showDialog();
		}
	}
}
