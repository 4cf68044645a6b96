/*
 * Editor panel for String array properties. It fills a text area with the current items, one per
 * line. When focus leaves the area, it writes the text back as an array, a message array or the
 * placeholder value.
 */
package com.garvodor;

import com.garvodor.model.FormMessageArray;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Custom editor of String arrays: one item per line; the property is written when the text area
 * loses the focus.
 */
class ArrayEditorPanel
	extends JPanel
	implements DisplayNameProvider, FocusListener
{
	final ArrayPropertyEditor owner;
	private final ValidatingTextArea textArea = new ValidatingTextArea();

	ArrayEditorPanel( ArrayPropertyEditor owner ) {
		this.owner = owner;

		MnemonicLabel label = new MnemonicLabel();
		// Three rows: the label, the growing scroll area and the hint.
		setLayout( new MigLayout( "insets 0", "[grow,fill]", "[center][grow,fill][center]" ) );
		// The & marks the mnemonic character.
		label.setTextWithMnemonic( "&Items:" );
		label.setLabelFor( textArea );
		add( label, "cell 0 0" );
		textArea.setColumns( 40 );
		textArea.setRows( 15 );
		add( new JScrollPane( textArea ), "cell 0 1" );
		add( new JLabel( "Each line in the above text field is an item of the array." ), "cell 0 2" );

		// With no current value, the text area starts empty.
		String[] values = owner.getStringValues();
		if( values != null ) {
			textArea.setText( String.join( "\n", values ) );
			// Puts the caret at the start so the view shows the first items rather than the end of
			// the text.
			textArea.select( 0, 0 );
		}
		textArea.addFocusListener( this );
	}

	@Override
	public void focusGained( FocusEvent e ) {
	}

	/**
	 * Each line is an item, an empty line an empty string; empty text restores the default.
	 */
	@Override
	public void focusLost( FocusEvent e ) {
		String text = textArea.getText();
		// The limit -1 keeps trailing empty strings: "a\n" gives "a" and "".
		String[] items = text.split( "\n", -1 );
		// a message array keeps its key
		owner.setValue( text.isEmpty() ? FormPropertyEditor.placeholderValue
			: (owner.getValue() instanceof FormMessageArray) ? new LocalizedStringArray( (FormMessageArray) owner.getValue(), items ) : items );
	}

	@Override
	public String getDisplayName() {
		// Returns a key string rather than display text.
		return "ui.property_editors.stringarray";
	}
}
