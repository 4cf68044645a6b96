/*
 * Editable preview text that wraps long sample lines instead of scrolling sideways.
 */
package com.garvodor;

import javax.swing.JTextArea;

/**
 * Sample text in the font being edited; the user may type another text.
 */
class FontPreviewTextArea
	extends JTextArea
{
	FontPreviewTextArea() {
		super( "AaBbCcXxYyZz 0123456789" );
		setLineWrap( true );
	}
}
