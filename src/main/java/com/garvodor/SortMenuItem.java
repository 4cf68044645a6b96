/*
 * A menu action that switches the property table to one sort order, labelled for that order.
 * syncSelected marks it selected when the table currently uses that order.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class SortMenuItem extends BaseAction {
	private final PropertySortOrder sortMode;
	final FormSurface owner;

	SortMenuItem(FormSurface formFile, PropertySortOrder order) {
		super(2);
		owner = formFile;
		this.sortMode = order;
		switch (order) {
			case CATEGORY:
				Messages.initAction(this, 5120);
				break;
			case DEFINING_TYPE:
				Messages.initAction(this, 5376);
				break;
			case ALPHABETIC:
				Messages.initAction(this, 5632);
				break;
		}
	}

	void syncSelected() {
		setSelected(((PropertyEditorRegistry) owner.propertyTable.getModel()).getSortOrder() == sortMode);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// end editing
		owner.propertyTable.stopEditing();

		// When the item is already selected, a selected change is fired anyway, so listeners are
		// notified on every click.
		if (!isSelected())
			setSelected(true);
		else
			firePropertyChange("selected", Boolean.FALSE, Boolean.TRUE); //NON-NLS

		((PropertyEditorRegistry) owner.propertyTable.getModel()).setSortOrder(sortMode);
		owner.refresh();
	}
}
