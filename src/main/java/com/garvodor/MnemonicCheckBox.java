/*
 * Sets a check box's text and mnemonic from one string that carries the marker.
 */
package com.garvodor;

import javax.swing.JCheckBox;

/**
 * A check box whose text marks its mnemonic with '&amp;'.
 */
public class MnemonicCheckBox
	extends JCheckBox
{
	/**
	 * Check box text with mnemonic marker.
	 * <p>The mnemonic is not applied on macOS.
	 */
	public void setTextWithMnemonic( String text ) {
		// The visible text is always the parsed text without the marker; only the mnemonic and its
		// underline index depend on the platform.
		MnemonicText parsed = ColorUtils.parseMnemonic( text );
		setText( parsed.text );
		if( !JavaVersion.IS_MAC_OS_X ) {
			setMnemonic( parsed.mnemonic );
			setDisplayedMnemonicIndex( parsed.index );
		}
	}
}
