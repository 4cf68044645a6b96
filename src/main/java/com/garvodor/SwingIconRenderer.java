/*
 * The superclass sets the text and the selection colors for the cell, and the icon is set
 * afterwards from the NamedValue's value. The same component is returned for every cell.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Renders the look and feel icons of the icon editor's combo box with their key.
 */
class SwingIconRenderer
	extends DefaultListCellRenderer
{
	final IconPropertyEditorPanel owner;
	final ComboBoxBase<NamedValue> combo;

	SwingIconRenderer( IconPropertyEditorPanel owner, ComboBoxBase<NamedValue> combo ) {
		this.owner = owner;
		this.combo = combo;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		// This call must come first, since it resets the label and would clear an icon set before
		// it.
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		// only the list shows the icons; the combo box shows the key
		setIcon( (value instanceof NamedValue && index >= 0) ? (Icon) ((NamedValue) value).value : null );
		return this;
	}
}
