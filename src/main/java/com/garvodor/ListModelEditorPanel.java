/*
 * Panel that edits a list model as plain text, one item per line. On construction it builds the UI
 * and fills the text area from the owner's list model. When the text area loses focus, the text is
 * split back into a new model and written to the owner.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import net.miginfocom.swing.MigLayout;

class ListModelEditorPanel
	extends JPanel
	implements DisplayNameProvider, FocusListener
{
	final ListModelEditor2 owner;
	private JScrollPane scrollPane;
	private ValidatingTextArea textArea;

	ListModelEditorPanel(ListModelEditor2 t)
	{
		super();
		this.owner = t;

		buildUi();

		ListModel<?> lm = owner.getListModel();
		if( lm != null )
			populateText( lm );

		textArea.addFocusListener( this );
	}

	/**
	 * Items are joined by newlines with no trailing newline, using each element's string form; the
	 * selection is then collapsed to the start.
	 */
	private void populateText( ListModel<?> lm ) {
		StringBuilder text = new StringBuilder();
		int size = lm.getSize();
		for( int i = 0; i < size; i++ ) {
			if( i > 0 )
				text.append( '\n' );
			text.append( lm.getElementAt( i ) );
		}
		textArea.setText( text.toString() );
		textArea.select( 0, 0 );
	}

	private ListModel<?> parseModel() {
		String text = textArea.getText();
		// StringTokenizer drops empty tokens, so blank lines vanish: "a\n\nb" gives two items, and
		// empty text gives no items and therefore null.
		StringTokenizer st = new StringTokenizer( text, "\n" );
		DefaultListModel model = new DefaultListModel();
		while( st.hasMoreTokens() )
			model.addElement( st.nextToken() );
		return model.getSize() > 0 ? model : null;
	}

	@Override
	public void focusGained( FocusEvent e ) {
	}

	@Override
	public void focusLost( FocusEvent e ) {
		ListModel<?> lm = parseModel();
		// An empty model is stored as the editor's placeholder value rather than null.
		owner.setValue( lm != null ? lm : FormPropertyEditor.placeholderValue );
	}

	@Override
	public String getDisplayName() {
		return "ui.property_editors.listmodel";
	}

	private void buildUi()
	{
		//---- mnemonicLabel ----
		MnemonicLabel mnemonicLabel =  new MnemonicLabel();

		//======== scrollPane ========
		scrollPane =  new JScrollPane();

		//---- textArea ----
		textArea = new ValidatingTextArea();
		JLabel label9 =  new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[center]" +
			"[grow,fill]" +
			"[center]"));

		//---- mnemonicLabel ----
		mnemonicLabel.setTextWithMnemonic("&List model items:");
		// Linking the label to the text area lets its mnemonic move focus into the text area.
		mnemonicLabel.setLabelFor(textArea);
		add(mnemonicLabel, "cell 0 0");

		//---- textArea ----
		textArea.setColumns(40);
		textArea.setRows(15);
		textArea.setTabSize(4);
		scrollPane.setViewportView(textArea);
		add(scrollPane, "cell 0 1");

		//---- label9 ----
		label9.setText("Each line in the above text field represents a value in the model.");
		add(label9, "cell 0 2");
	}
}
