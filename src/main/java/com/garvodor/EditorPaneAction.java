/*
 * Action that prints the wrapped editor pane with DocumentPrinter.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;

class EditorPaneAction
	extends BaseAction
{
	private final JEditorPane editorPane;

	public EditorPaneAction(JEditorPane editorPane) {
		this.editorPane = editorPane;

		ResourceStrings.applyActionStrings(this, 1280);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Printing runs on a new thread so the calling event thread is not held up.
		new Thread(() -> new DocumentPrinter().printEditorPane(editorPane)).start();
	}
}
