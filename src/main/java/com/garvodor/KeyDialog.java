/*
 * Dialog with one labelled text field. onOk checks the trimmed key and closes through the
 * inherited onOk only when the key is acceptable; otherwise it shows the reason and the dialog
 * stays open.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Asks for a new key of a resource bundle; a key that the given table lists in its first column
 * is refused.
 */
class KeyDialog
	extends ChangeNotifier
{
	private final TableModel keys;
	private final TextField keyField = new TextField();

	KeyDialog( Component owner, TableModel keys ) {
		super( owner, "New Key" );
		this.keys = keys;

		MnemonicLabel keyLabel = new MnemonicLabel();
		keyLabel.setTextWithMnemonic( "&Key:" );
		keyLabel.setLabelFor( keyField );
		keyField.setColumns( 30 );

		Container contentPane = getContentPanel();
		contentPane.setLayout( new MigLayout( "insets 0", "[][grow,fill]", "[]" ) );
		contentPane.add( keyLabel, "cell 0 0" );
		contentPane.add( keyField, "cell 1 0" );
		setFocusComponent( keyField );
	}

	String getKey() {
		// Leading and trailing blanks are dropped, so only inner blanks fail the check in onOk.
		return keyField.getText().trim();
	}

	@Override
	public void onOk() {
		String key = getKey();
		// The checks run in order: empty, then a blank, '=' or ':', then a duplicate. Only the
		// first failing check is reported.
		String error = key.isEmpty() ? "Enter a key."
			: (key.indexOf( ' ' ) >= 0 || key.indexOf( '=' ) >= 0 || key.indexOf( ':' ) >= 0) ? "A key may not contain blanks, '=' or ':'."
			: hasKey( key ) ? "The key \"" + key + "\" exists already."
			: null;
		if( error != null ) {
			MessageDialog.showInformation( this, getTitle(), error );
			return;
		}
		super.onOk();
	}

	private boolean hasKey( String key ) {
		for( int row = 0; row < keys.getRowCount(); row++ ) {
			// Compared with equals against column 0, so the match is case-sensitive and a cell
			// that is not a String never matches.
			if( key.equals( keys.getValueAt( row, 0 ) ) )
				return true;
		}
		return false;
	}
}
