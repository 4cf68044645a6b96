/*
 * Renders each list entry with the owner's special icon when FileIcons.isSpecialFile accepts its
 * name, and with the normal icon otherwise.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class FileIconRenderer
	extends BaseCellRenderer
{
	final FileIcons owner;

	FileIconRenderer(FileIcons owner) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// Entries must be Strings; any other value fails this cast.
		String fileName = (String) value;
		setIcon( FileIcons.isSpecialFile( fileName ) ? owner.specialIcon : owner.normalIcon );

		return this;
	}
}
