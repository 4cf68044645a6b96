/*
 * Opens the externalize strings dialog for the current designer session. Enablement is recomputed
 * through shouldBeEnabled, and actionPerformed checks editability again.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ExternalizeStringsAction
	extends FormEnablingComponent
{
	public ExternalizeStringsAction() {
		UiStrings.installAction(this, 7168);
	}

	@Override
	protected boolean shouldBeEnabled() {
		// Enabled only when a session exists and its project is open.
		return designer != null && designer.getProject().isLoaded();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Even when enabled, this does nothing for a session that is not editable.
		if(!designer.isEditable())
			return;

		new ExternalizeStringsDialog(designer, designer).showDialog();
	}
}
