/*
 * Builds a table from a LocaleTableModel over the default locale's bundle file, the service's
 * locales and the form model, and edits single texts through the message service. Column 0 of the
 * model holds the keys and each further column a locale; editText and selectKey rely on that
 * layout. execute shows the dialog and then disposes the model, so the model is not used after
 * execute.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import net.miginfocom.swing.MigLayout;

/**
 * The Localize dialog: a table of the keys of the form's bundle with a column of texts per
 * locale, where inherited texts are dimmed and missing ones marked. Double-clicking a text
 * edits it, New Key adds a key; changes go to the bundle at once (undoably).
 */
class LocalizeDialog
	extends ChangeNotifier
{
	/**
	 * The id of the only button, Close.
	 */
	private static final int CLOSE_ID = 2;

	private final MessageService service;
	final LocaleTableModel localeModel;
	private final RowColumnSelectionTable table;

	LocalizeDialog( Component parent, FormContext2 designer ) {
		super( parent, "Localize" );
		service = designer.getMessageService();
		localeModel = new LocaleTableModel( service.getStore( null, FlagIcons.DEFAULT_LOCALE ).getFile(), service.getLocales(), designer.getModel() );

		table = new RowColumnSelectionTable( this );
		table.setModel( localeModel );
		// Column selection lets selectKey highlight a row across every column.
		table.setColumnSelectionAllowed( true );
		table.setDefaultRenderer( Object.class, new LocaleTableCellRenderer( this, false ) );
		table.getTableHeader().setDefaultRenderer( new IconCellRenderer() );
		table.setPreferredScrollableViewportSize( new Dimension( 600, 300 ) );
		table.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				// Clicks outside any cell give -1 for the row or column, which editText ignores.
				if( e.getClickCount() == 2 )
					editText( table.rowAtPoint( e.getPoint() ), table.columnAtPoint( e.getPoint() ) );
			}
		} );

		MnemonicCheckBox usedOnlyCheckBox = new MnemonicCheckBox();
		usedOnlyCheckBox.setTextWithMnemonic( "Show only keys &used in form" );
		// The check box passes its state to the model's setSortAscending.
		usedOnlyCheckBox.addActionListener( e -> localeModel.setSortAscending( usedOnlyCheckBox.isSelected() ) );
		ActionButton newKeyButton = new ActionButton();
		newKeyButton.setTextWithMnemonic( "&New Key..." );
		newKeyButton.addActionListener( new NewEntryAction( this ) );

		Container contentPane = getContentPanel();
		contentPane.setLayout( new MigLayout( "insets 0", "[grow,fill][fill]", "[][grow,fill][]" ) );
		contentPane.add( new JLabel( "Resource bundle: " + service.getBundleName() ), "cell 0 0 2 1" );
		DesignScrollPane scrollPane = new DesignScrollPane();
		scrollPane.setViewportView( table );
		contentPane.add( scrollPane, "cell 0 1 2 1" );
		contentPane.add( usedOnlyCheckBox, "cell 0 2,alignx left,growx 0" );
		contentPane.add( newKeyButton, "cell 1 2" );
	}

	/**
	 * Shows the dialog; afterwards the table releases the bundles.
	 */
	void execute() {
		showDialog();
		// Runs after showDialog returns, so the model is released only when the dialog is done
		// with it.
		localeModel.dispose();
	}

	@Override
	protected void layoutButtons( ButtonBarBuilder builder ) {
		builder.pushRight();
		builder.addComponent( createButton( CLOSE_ID, CLOSE_TEXT ) );
	}

	/**
	 * Selects the row of the key.
	 */
	void selectKey( String key ) {
		for( int row = 0; row < localeModel.getRowCount(); row++ ) {
			// Linear search of the key column; an unknown key leaves the selection unchanged.
			if( key.equals( localeModel.getValueAt( row, 0 ) ) ) {
				table.setRowSelectionInterval( row, row );
				table.setColumnSelectionInterval( 0, localeModel.getColumnCount() - 1 );
				table.scrollRectToVisible( table.getCellRect( row, 0, true ) );
				return;
			}
		}
	}

	/**
	 * Asks for the text of a key in the locale of the column; an empty text removes it.
	 */
	private void editText( int row, int column ) {
		// View columns can be moved, so the model column is used; a point outside all columns
		// counts as the key column and is ignored like it. A double click on a view column showing
		// model column 1 edits the first locale.
		int modelColumn = (column >= 0) ? table.convertColumnIndexToModel( column ) : 0;
		if( row < 0 || modelColumn <= 0 )
			return;

		String key = (String) localeModel.getValueAt( row, 0 );
		Locale locale = localeModel.getLocale2( modelColumn );
		StringResourceStore store = service.getStore( null, locale );
		Object text = JOptionPane.showInputDialog( this, key, FlagIcons.getDisplayName( locale ),
			JOptionPane.PLAIN_MESSAGE, FlagIcons.getFlagIcon( locale ), null, store.lookup( key, false ) );
		// Null means the input was cancelled, so nothing changes.
		if( text == null )
			return;

		// An empty answer becomes null before it goes to setValue.
		service.setValue( store, key, StringUtils.emptyToNull( (String) text ) );
		// Only this row is repainted, since only its texts changed.
		localeModel.fireTableRowsUpdated( row, row );
	}
}
