/*
 * Keeps the marked text for its getter, and paints through TextPainter instead of the label's own
 * painting whenever style ranges are set.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * A label whose text marks its mnemonic with '&amp;', and that can paint styled text.
 */
public class MnemonicLabel
	extends JLabel
{
	/**
	 * Raw text as passed to setTextWithMnemonic; setLabelContent does not change it.
	 */
	private String mnemonicText;
	/**
	 * Null means plain painting. Once set, the ranges stay in effect until replaced, even after a
	 * later setTextWithMnemonic.
	 */
	private ColorRange[] ranges;

	/**
	 * Label text with mnemonic marker.
	 */
	public String getTextWithMnemonic() {
		return mnemonicText;
	}

	/**
	 * Label text with mnemonic marker.
	 * <p>The mnemonic is not applied on macOS.
	 */
	public void setTextWithMnemonic( String text ) {
		mnemonicText = text;

		MnemonicText parsed = ColorUtils.parseMnemonic( text );
		setText( parsed.text );
		if( !JavaVersion.IS_MAC_OS_X ) {
			setDisplayedMnemonic( parsed.mnemonic );
			setDisplayedMnemonicIndex( parsed.index );
		}
	}

	/**
	 * Shows the styled text instead of the plain text.
	 */
	public void setLabelContent( StyledTextBuilder text ) {
		setText( text.toString() );
		ranges = text.getRanges();
	}

	/**
	 * Styles parts of the current text.
	 */
	public void setIconSpecs( ColorRange[] specs ) {
		ranges = specs;
		// Only the ranges change here, which the label does not notice by itself, so the repaint
		// is requested explicitly.
		repaint();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( ranges != null )
			TextPainter.paintText( this, g, ranges, false );
		else
			super.paintComponent( g );
	}
}
