/*
 * Popup separator holding a title; updateUI always installs TitledSeparatorUI, regardless of the
 * look and feel.
 */
package com.garvodor;

import javax.swing.JPopupMenu;

/**
 * Popup menu separator that shows a title in its middle.
 */
class TitledSeparator
	extends JPopupMenu.Separator
{
	private final String title;

	TitledSeparator( String title ) {
		this.title = title;
	}

	String getTitle() {
		return title;
	}

	@Override
	public void updateUI() {
		setUI( new TitledSeparatorUI() );
	}
}
