/*
 * Swing label bean whose text comes from a string that may mark a mnemonic; the setter keeps that
 * raw string and lets MnemonicUtils configure the label's text and mnemonic from it.
 */
package com.garvodor.designer.wrapper;

import com.jgoodies.common.swing.MnemonicUtils;

import javax.swing.JLabel;

/**
 * Bean for a JGoodies Forms label: a JLabel whose text may mark its mnemonic with '&amp;'.
 */
public class JGoodiesFormsLabel
	extends JLabel
{
	private String textWithMnemonic;

	public String getTextWithMnemonic() {
		return textWithMnemonic;
	}

	public void setTextWithMnemonic( String textWithMnemonic ) {
		this.textWithMnemonic = textWithMnemonic;
		MnemonicUtils.configure( this, textWithMnemonic );
	}
}
