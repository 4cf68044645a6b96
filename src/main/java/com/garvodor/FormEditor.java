/*
 * Shows a key chooser: the constructor collects the keys of every locale's store into a
 * case-insensitive sorted set and shows them in a single-selection table backed by KeyTableModel.
 * setInitialText and selectKey move the selection, and getText reads the selected key back.
 * askName asks for a new key name. The messages listed in undoManager make their rows editable in
 * the text column, and onCancel removes them from the message service. Texts typed into the table
 * are stored through the designer at once, so cancelling is what takes them back out.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that chooses a key of the form's bundle from a table of the keys with their texts in
 * the design locale. New keys can be added (see {@link InsertRowAction}); their texts are edited
 * in the table and stored at once, and removed again if the dialog is cancelled.
 */
class FormEditor
	extends ChangeNotifier
{
	/**
	 * Supplies the message service, formats the texts shown in column 1 and stores edited texts.
	 */
	private final FormContext2 designer;
	/** The messages added in this dialog. */
	final ArrayList<FormMessage> undoManager = new ArrayList<>();
	/**
	 * Row order is the order of keys in this model; getText and selectKey use table row indexes
	 * directly as indexes into keys.
	 */
	final KeyTableModel tableModel;
	final DesignTable table;

	FormEditor( Component parent, FormContext2 designer ) {
		super( parent, "Choose Key" );
		this.designer = designer;

		MessageService service = designer.getMessageService();
		// Keys that differ only in case collapse into one entry: "Title" in one locale and "title"
		// in another give one row, spelled as first added.
		TreeSet<String> keys = new TreeSet<>( String.CASE_INSENSITIVE_ORDER );
		for( Locale locale : service.getLocales() ) {
			// A locale without a store adds no keys.
			StringResourceStore store = service.getStore( null, locale );
			if( store == null )
				continue;
			for( Iterator<String> it = store.keyIterator(); it.hasNext(); )
				keys.add( it.next() );
		}
		// Copied into a list so rows have fixed indexes; insertRow appends, so new keys show at
		// the end, not in sorted position.
		tableModel = new KeyTableModel( new ArrayList<>( keys ) );
		table = new DesignTable( tableModel );
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		table.setPreferredScrollableViewportSize( new Dimension( 450, 250 ) );

		ActionButton newKeyButton = new ActionButton();
		newKeyButton.setTextWithMnemonic( "&New Key..." );
		newKeyButton.addActionListener( new InsertRowAction( this ) );

		Container contentPane = getContentPanel();
		// One column that grows and fills; the table row takes the spare height and the button row
		// keeps its natural height.
		contentPane.setLayout( new MigLayout( "insets 0", "[grow,fill]", "[grow,fill][]" ) );
		DesignScrollPane scrollPane = new DesignScrollPane();
		scrollPane.setViewportView( table );
		contentPane.add( scrollPane, "cell 0 0" );
		// growx 0 keeps the button at its preferred width against the filling column.
		contentPane.add( newKeyButton, "cell 0 1,alignx left,growx 0" );
	}

	/**
	 * A null key leaves the table without a selection.
	 */
	void setInitialText( String key ) {
		if( key != null )
			selectKey( key );
	}

	/**
	 * The selected key, or null.
	 */
	String getText() {
		int row = table.getSelectedRow();
		// getSelectedRow gives -1 when nothing is selected, which maps to null.
		return (row >= 0) ? tableModel.keys.get( row ) : null;
	}

	void selectKey( String key ) {
		// indexOf matches exactly and case-sensitively, unlike the case-insensitive set the keys
		// came from; an unknown key leaves the selection unchanged.
		int row = tableModel.keys.indexOf( key );
		if( row >= 0 ) {
			table.setRowSelectionInterval( row, row );
			table.scrollRectToVisible( table.getCellRect( row, 0, true ) );
		}
	}

	/**
	 * Asks for a new key; null if cancelled.
	 */
	String askName() {
		KeyDialog dialog = new KeyDialog( this, tableModel );
		// The name is returned only when showDialog reports 0; any other result counts as
		// cancelled.
		return (dialog.showDialog() == 0) ? dialog.getKey() : null;
	}

	@Override
	public void onCancel() {
		// Texts stored during the dialog are removed before the dialog closes.
		for( FormMessage message : undoManager )
			designer.getMessageService().remove( message );
		super.onCancel();
	}

	/**
	 * The keys and their texts; the texts of new keys are editable.
	 */
	class KeyTableModel
		extends AbstractTableModel
	{
		final ArrayList<String> keys;

		KeyTableModel( ArrayList<String> keys ) {
			this.keys = keys;
		}

		/**
		 * Adds a row for a new key.
		 */
		void insertRow( String key ) {
			keys.add( key );
			// Only the appended last row is announced, so the table keeps the existing rows and
			// their selection.
			fireTableRowsInserted( keys.size() - 1, keys.size() - 1 );
		}

		@Override
		public int getRowCount() {
			return keys.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName( int column ) {
			return (column == 0) ? Strings.get( 1027 ) : Strings.get( 1026 );
		}

		@Override
		public Object getValueAt( int row, int column ) {
			String key = keys.get( row );
			// The text is formatted afresh on each call, so a value stored by setValueAt shows on
			// the next repaint without caching.
			return (column == 0) ? key : designer.formatMessage( new FormMessage( null, key ) );
		}

		@Override
		public boolean isCellEditable( int row, int column ) {
			// Only the text column of keys added in this dialog is editable; existing keys are
			// read-only.
			return column == 1 && isNew( keys.get( row ) );
		}

		@Override
		public void setValueAt( Object value, int row, int column ) {
			// The edited text is stored immediately; onCancel undoes it through undoManager.
			designer.putMessage( new FormMessage( null, keys.get( row ) ), (String) value, null );
			fireTableCellUpdated( row, column );
		}

		private boolean isNew( String key ) {
			// Linear, case-sensitive scan over the added messages; called for every editability
			// check.
			for( FormMessage message : undoManager ) {
				if( message.getKey().equals( key ) )
					return true;
			}
			return false;
		}
	}
}
