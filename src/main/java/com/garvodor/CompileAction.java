package com.garvodor;

import java.awt.event.ActionEvent;

public class CompileAction
	extends FormEnablingComponent
{
	public CompileAction() {
		UiStrings.installAction( this, 6400 );
	}

	@Override
	protected boolean shouldBeEnabled() {
		// Enabled only while a designer with a compilable form model is set.
		return designer != null && designer.getModel().isLocalesEnabled();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Compiling is done through SaveAction.
		new SaveAction(designer, designer ).execute();
	}
}
