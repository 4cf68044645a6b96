/*
 * Sets a radio button's text and mnemonic from one marked string, and keeps that string for
 * getTextWithMnemonic.
 */
package com.garvodor;

import javax.swing.JRadioButton;

/**
 * A radio button whose text marks its mnemonic with '&amp;'.
 */
public class MnemonicRadioButton
	extends JRadioButton
{
	private String mnemonicText;

	/**
	 * Radio button text with mnemonic marker.
	 */
	public String getTextWithMnemonic() {
		return mnemonicText;
	}

	/**
	 * Radio button text with mnemonic marker.
	 * <p>The mnemonic is not applied on macOS.
	 */
	public void setTextWithMnemonic( String text ) {
		mnemonicText = text;

		MnemonicText parsed = ColorUtils.parseMnemonic( text );
		setText( parsed.text );
		if( !JavaVersion.IS_MAC_OS_X ) {
			// A button takes its mnemonic through setMnemonic, whereas MnemonicLabel uses
			// setDisplayedMnemonic; the displayed index chooses which occurrence of the letter is
			// underlined.
			setMnemonic( parsed.mnemonic );
			setDisplayedMnemonicIndex( parsed.index );
		}
	}
}
