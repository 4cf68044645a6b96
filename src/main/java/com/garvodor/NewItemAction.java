package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Handles button action "new item".
 */
class NewItemAction
	extends BaseAction
{
	final ComponentHost2 owner;
	private final FormElement selection;

	public NewItemAction(ComponentHost2 buttonIsActionButton, FormElement selectedItem) {
		this.owner = buttonIsActionButton;
		Messages.initAction(this, 15616);
		this.selection = selectedItem;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ComponentModel form = owner.getModel();

		// create new item dialog and initialize it
		NewItemDialog dialog = new NewItemDialog(owner, true);
		// The dialog receives all items and the selection's index as its starting point.
		dialog.initialize(form.getItems(), form.indexOfItem(selection));

		// show dialog
		if(dialog.showDialog() != JOptionPane.OK_OPTION)
			return;

		// create new item with name
		FormElement item = new FormElement(form.generateUniqueName());
		dialog.applyResult(item);

		// insert item at the index chosen in the dialog
		form.insertItem(item, dialog.getInsertIndex());
		ResourceLoader.getInstance().save(owner.designer.getClassContext(), form);
	}
}
