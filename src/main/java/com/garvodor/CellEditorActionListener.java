package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Delegates action events and then cancels cell editing of its editor. */
class CellEditorActionListener implements ActionListener {
	/** The editor that owns this action listener. */
	final ButtonEditorOwner editor;

	/** The actual listener to delegate to. */
	private final ActionListener delegate;

	/** Creates an action listener. */
	CellEditorActionListener(ButtonEditorOwner owner, ActionListener delegate) {
		this.editor = owner;
		this.delegate = delegate;
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Delegates first, while the editor is still editing. If the delegate throws, editing is
		// not cancelled.
		delegate.actionPerformed(event);
		editor.cancelCellEditing();
		// Focus goes back to the editor's focus component after editing ends.
		editor.table.requestFocus();
	}
}
