/*
 * Action that opens the Localize dialog of the current designer, which serves as both the dialog's
 * parent and its form context.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class LocalizeAction
	extends FormEnablingComponent
{
	public LocalizeAction() {
		UiStrings.installAction( this, 6400 );
	}

	@Override
	protected boolean shouldBeEnabled() {
		// Enabled only while a designer with a localizable form model is set.
		return designer != null && designer.getModel().isLocalesEnabled();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		new LocalizeDialog(designer, designer ).execute();
	}
}
