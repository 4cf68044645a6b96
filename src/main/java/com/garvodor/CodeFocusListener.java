/*
 * Focus listener that pushes the code editor's whole text into the property editor through
 * setAsText whenever the editor loses focus, temporary losses included.
 */
package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Commits the text of the code editor to the property editor when the editor loses the focus.
 */
class CodeFocusListener
	extends FocusAdapter
{
	final CodeEditorPanel panel;
	final CodeEditorPropertyEditor owner;

	CodeFocusListener( CodeEditorPanel panel, CodeEditorPropertyEditor owner ) {
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	public void focusLost( FocusEvent e ) {
		owner.setAsText( panel.editor.getText() );
	}
}
