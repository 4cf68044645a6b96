/*
 * Menu action for one recent file, shown as a radio item whose selection is fixed at construction.
 * Activating it hands the file back to the owning FileListModel.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Item of a {@link FileListModel}: opens its file. The first nine items get the mnemonics 1 to 9.
 */
class RecentFileItem
	extends BaseAction
{
	final FileListModel owner;
	final File file;
	final boolean selected;

	RecentFileItem( FileListModel owner, File file, int index, boolean selected ) {
		super( STYLE_RADIO );
		this.owner = owner;
		this.file = file;
		this.selected = selected;
		// Index 0 gives "&1 name". From index 9 on there is no prefix. The full path is passed as
		// the second text.
		setTexts( ((index < 9) ? "&" + (index + 1) + " " : "") + file.getName(), file.getPath(), null, null, null );
		setSelected( selected );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.onFileSelected( file );
	}
}
