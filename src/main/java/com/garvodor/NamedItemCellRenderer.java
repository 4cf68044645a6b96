/*
 * List cell renderer for a combo box that shows NamedItem values as their name together with their
 * icon. Any other value goes to the base renderer unchanged.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class NamedItemCellRenderer
	extends BaseCellRenderer2<NamedValue>
{
	final ValueComboBox2 owner;

	NamedItemCellRenderer( ValueComboBox2 owner, ComboBoxBase<NamedValue> project ) {
		super( project );
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		if( value instanceof NamedItem ) {
			NamedItem namedItem = (NamedItem) value;
			// Wrapping name and icon in one IconCharSequence lets the base renderer show both.
			value = new IconCharSequence( namedItem.name, namedItem.getIcon() );
		}

		return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}
}
