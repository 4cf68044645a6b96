/*
 * Edits a combo box model property as plain text, one item per line. The constructor copies the
 * property's current model into the text area. Each time the area loses focus, its lines are
 * parsed into a new DefaultComboBoxModel and written back to the property. When no line is left,
 * the placeholder value is written instead.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

class ComboBoxModelEditor
	extends JPanel
	implements DisplayNameProvider, FocusListener
{
	ComboBoxModelEditor( PropertyValueHolder property )
	{
		this.property = property;
		initComponents();

		// get initial combo box model
		ComboBoxModel<?> model = property.getComboBoxModel();
		if( model != null )
			setModelItems( model );

		itemsTextArea.addFocusListener( this );
	}

	/**
	 * Joins items with '\n' and no trailing separator; append(Object) uses String.valueOf, so a
	 * null element shows as "null".
	 */
	private void setModelItems( ComboBoxModel<?> model ) {
		StringBuilder buf = new StringBuilder();
		int size = model.getSize();
		for( int i = 0; i < size; i++ ) {
			if( i > 0 )
				buf.append( '\n' );
			buf.append( model.getElementAt( i ) );
		}
		itemsTextArea.setText( buf.toString() );
		itemsTextArea.select( 0, 0 ); // scroll up
	}

	private ComboBoxModel<?> parseModelItems() {
		String items = itemsTextArea.getText();

		// StringTokenizer drops empty tokens, so "a\n\nb" yields two items, a and b; a '\r' before
		// a newline stays part of the item.
		StringTokenizer st = new StringTokenizer( items, "\n" );
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
		while( st.hasMoreTokens() )
			model.addElement( st.nextToken() );

		// Null signals that there are no items, for example for empty text or text made only of
		// newlines.
		return (model.getSize() > 0) ? model : null;
	}

	@Override
	public void focusGained( FocusEvent e ) {
		// ignore
	}

	@Override
	public void focusLost( FocusEvent e ) {
		ComboBoxModel<?> model = parseModelItems();
		// Writes on every focus loss, even when the text is unchanged.
		property.setValue( (model != null) ? model : FormPropertyEditor.placeholderValue );
	}

	@Override
	public String getDisplayName() {
		return "ui.property_editors.comboboxmodel";
	}

	private void initComponents() {
		MnemonicLabel label1 = new MnemonicLabel();
		scrollPane = new JScrollPane();
		itemsTextArea = new ValidatingTextArea();
		JLabel label2 = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[center]" +
			"[grow,fill]" +
			"[center]"));

		//---- label1 ----
		label1.setTextWithMnemonic("&ComboBox model items:");
		label1.setLabelFor(itemsTextArea);
		add(label1, "cell 0 0");

		//======== scrollPane ========
		{

			//---- itemsTextArea ----
			itemsTextArea.setColumns(40);
			itemsTextArea.setRows(15);
			itemsTextArea.setTabSize(4);
			scrollPane.setViewportView(itemsTextArea);
		}
		add(scrollPane, "cell 0 1");

		//---- label2 ----
		label2.setText("Each line in the above text field represents a value in the model.");
		add(label2, "cell 0 2");
	}

	private JScrollPane scrollPane;
	private ValidatingTextArea itemsTextArea;

	final PropertyValueHolder property;
}
