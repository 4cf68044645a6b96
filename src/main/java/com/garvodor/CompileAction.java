package com.garvodor;

import java.awt.event.ActionEvent;

public class CompileAction
	extends FormEnablingComponent
{
	public CompileAction() {
		UiStrings.installAction( this, 6400 );
	}

	@Override
	protected boolean isEnabled2() {
		// Enabled only while an editor with a compilable form model is set.
		return editor != null && editor.getFormModel().isCompilable();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Compiling is done through SaveAction.
		new SaveAction(editor, editor ).execute();
	}
}
