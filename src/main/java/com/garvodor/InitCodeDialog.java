/*
 * A dialog that shows read-only initialization code and lets the user copy it. setCode must be
 * called to fill it. The text goes both into the code area for display and into a field that the
 * copy button puts on the system clipboard, so the two stay matched only when set through setCode.
 * The UI is built once in the constructor: a MigLayout with two label rows above a growing scroll
 * area.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

class InitCodeDialog
	extends ChangeNotifier
{
	/**
	 * Command id for the copy button; any other command goes to the base dialog's handling.
	 */
	private static final int COPY_COMMAND = 100;

	private String code;

	private ValidatingTextArea codeArea;

	InitCodeDialog( Component parent ) {
		super( parent );
		buildUI();
	}

	void setCode( String code ) {
		this.code = code;

		codeArea.setText( code );
	}

	@Override
	protected void layoutButtons( ButtonBarBuilder buttonBar ) {
		buttonBar.addComponent( createButton( COPY_COMMAND, "&Copy to Clipboard" ) ); //$NON-NLS-1$
		buttonBar.pushRight();
		buttonBar.addComponent( createButton( 2, CLOSE_TEXT ) );
	}

	@Override
	protected void handleButtonAction( int command ) {
		if( command == COPY_COMMAND ) {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents( new StringSelection( code ), null );
		} else
			super.handleButtonAction( command );
	}

	private void buildUI() {
		JLabel label1 = new JLabel();
		JLabel label2 = new JLabel();
		JScrollPane scrollPane = new JScrollPane();
		codeArea = new ValidatingTextArea();

		// ======== this ========

		setTitle( "Initialization Code" ); //$NON-NLS-1$
		Container contentPane = getContentPanel();
		contentPane.setLayout(new MigLayout(
			"insets 0", //$NON-NLS-1$
			// columns
			"[500,grow,fill]", //$NON-NLS-1$
			// rows
			"[]0" + //$NON-NLS-1$
			"[]" + //$NON-NLS-1$
			"[250,grow,fill]")); //$NON-NLS-1$

		//---- label1 ----
		label1.setText( "The following code adds the custom unit values to MigLayout." ); //$NON-NLS-1$
		contentPane.add( label1, "cell 0 0" ); //$NON-NLS-1$

		//---- label2 ----
		label2.setText( "Copy the code to the clipboard and paste it to your main method." ); //$NON-NLS-1$
		contentPane.add( label2, "cell 0 1" ); //$NON-NLS-1$

		// ---- codeArea ----
		codeArea.setTabSize( 4 );
		// Read-only, so the text shown is always what Copy puts on the clipboard.
		codeArea.setEditable( false );
		codeArea.setLargeFont( true );
		scrollPane.setViewportView( codeArea );
		contentPane.add( scrollPane, "cell 0 2" ); //$NON-NLS-1$
	}
}
