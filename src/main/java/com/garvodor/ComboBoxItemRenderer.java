/*
 * Renders the entries of a property combo box. For a NamedItem its icon is set, and the base
 * renderer, built with the combo box, fills in the rest of the cell.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * Renderer of the items of a property combo box: the name and icon of each item.
 */
class ComboBoxItemRenderer
	extends BaseCellRenderer2<Object>
{
	final ComboBoxValueAdapter owner;

	ComboBoxItemRenderer( ComboBoxValueAdapter owner, ComboBoxBase<Object> comboBox ) {
		super( comboBox );
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		if( value instanceof NamedItem )
			setCellIcon( ((NamedItem) value).icon );
		return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}
}
