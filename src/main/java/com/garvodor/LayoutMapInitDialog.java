/*
 * Shows generated initialization code read-only and lets the user copy it to the system clipboard.
 * setCode stores the text both in the field that the copy button uses and in the text area, so it
 * must be called before copying makes sense. A copy button sits on the left and a close button is
 * pushed to the right.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Code preview for adding custom row/column templates to JGoodies 1.2
 * root <code>LayoutMap</code>.
 */
class LayoutMapInitDialog
	extends ChangeNotifier
{
	private static final int COPY_ACTION = 100;

	private String code;
	private ValidatingTextArea codeArea;

	LayoutMapInitDialog( Component owner ) {
		super( owner );
		initComponents();
	}

	void setCode( String code ) {
		this.code = code;
		codeArea.setText( code );
	}

	@Override
	protected void layoutButtons( ButtonBarBuilder builder ) {
		builder.addComponent( createButton( COPY_ACTION, FormStrings.getString( 517 ) ) );
		builder.pushRight();
		// Id 2 is not matched in handleButtonAction, so it falls through to the base class.
		builder.addComponent( createButton( 2, CLOSE_TEXT ) );
	}

	@Override
	protected void handleButtonAction( int id ) {
		if( id == COPY_ACTION ) {
			// The stored code field is copied rather than the text shown in the area.
			Toolkit.getDefaultToolkit().getSystemClipboard()
				.setContents( new StringSelection( code ), null );
		} else {
			super.handleButtonAction( id );
		}
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JLabel label1 = new JLabel();
		JLabel label2 = new JLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		codeArea = new ValidatingTextArea();

		//======== this ========
		setTitle( "LayoutMap Initialization Code" );
		Container contentPane = getContentPanel();
		// The single column is at least 500 wide. The two label rows have no gap between them, and
		// the code row starts at 250 high and takes any extra space.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[500,grow,fill]",
			// rows
			"[]0" +
			"[]" +
			"[250,grow,fill]" ) );

		//---- label1 ----
		label1.setText( "The following code adds the custom column/row templates to the root LayoutMap of JGoodies Forms 1.2." );
		contentPane.add( label1, "cell 0 0" );

		//---- label2 ----
		label2.setText( "Copy the code to the clipboard and paste it to your main method." );
		contentPane.add( label2, "cell 0 1" );

		//======== scrollPane1 ========

		//---- codeArea ----
		codeArea.setTabSize( 4 );
		codeArea.setEditable( false );
		codeArea.setLargeFont( true );
		scrollPane1.setViewportView( codeArea );
		contentPane.add( scrollPane1, "cell 0 2" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
