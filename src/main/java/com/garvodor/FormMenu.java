/*
 * Builds a menu from one label string: its text, its mnemonic and the index of the underlined
 * character.
 */
package com.garvodor;

import javax.swing.JMenu;

/**
 * Menu of the main frame's menu bar; an '&amp;' in its text marks the mnemonic.
 */
class FormMenu
	extends JMenu
{
	FormMenu( String text ) {
		// A null or empty text leaves the menu with no text and no mnemonic.
		if( text == null || text.isEmpty() )
			return;

		MnemonicText parsed = ColorUtils.parseMnemonic( text );
		setText( parsed.text );
		// On macOS only the text is set and no mnemonic.
		if( parsed.index >= 0 && !JavaVersion.IS_MAC_OS_X ) {
			setMnemonic( parsed.mnemonic );
			setDisplayedMnemonicIndex( parsed.index );
		}
	}
}
