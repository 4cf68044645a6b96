package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Lets the user choose palette items in a dialog, moves each chosen item under the dialog's target
 * parent, then selects the moved items in the palette tree; cancelling changes nothing.
 */
class RemoveComponentsAction
	extends BaseAction
{
	final PaletteTreePanel host;

	public RemoveComponentsAction(PaletteTreePanel view) {
		this.host = view;
		PaletteMessages.addActions(this, 2816);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ComponentModel form = host.getModel();

		// get selected component or use last component
		FormElement selected = host.getSelectedElement();
		// With nothing selected, the dialog starts from the model's last item instead.
		if(selected == null)
			selected = form.getItem(form.getItemCount() - 1);

		// show component selection dialog
		ComponentDialog dialog = new ComponentDialog(host, host.designer.getProject(), host.getModel(), selected);
		if(dialog.showDialog() != JOptionPane.OK_OPTION)
			return;

		PaletteItem[] itemsToRemove = dialog.getItemsToRemove();

		// move components to target parent
		FormElement targetParent = dialog.getTargetParent();
		for(PaletteItem childToMove : itemsToRemove)
			targetParent.addChild(childToMove, -1);

		// select the added components
		PaletteTreePanel.selectItems(host, itemsToRemove);
	}
}
