/*
 * Panel with a table in the centre and a vertical column of buttons on the east side. The
 * constructor calls createTableModel, so a subclass must be able to build its model before its own
 * fields are initialised, and that model must be both an ItemList and a TableModel. updateButtons
 * keeps the button states in step with the selection and the enabled state; it runs on every
 * selection change, in setItems and in setEnabled. Double-clicking a selected row edits it, just
 * like the edit button.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Table of items with buttons to add, edit, remove and move them; subclasses create the table
 * model and edit the items.
 */
@SuppressWarnings("serial")
abstract class ItemTablePanel<V>
	extends JPanel
{
	protected final JTable table;
	protected final ItemList<V> tableModel;

	/**
	 * Declared before the buttons, because createButton adds each button to this panel while the
	 * fields below are initialised; the buttons therefore appear in field order.
	 */
	private final JPanel buttonPanel = new JPanel( new MigLayout( "insets 0,flowy", "[fill]" ) );
	private final ActionButton addButton = createButton( BindingMessages.ADD_BASE, this::addBinding );
	private final ActionButton editButton = createButton( BindingMessages.PROPERTIES_BASE, this::editBinding );
	private final ActionButton removeButton = createButton( BindingMessages.REMOVE_BASE, this::removeBinding );
	private final ActionButton moveUpButton = createButton( BindingMessages.MOVE_UP_BASE, this::moveBindingUp );
	private final ActionButton moveDownButton = createButton( BindingMessages.MOVE_DOWN_BASE, this::moveBindingDown );

	ItemTablePanel() {
		super( new BorderLayout( ScaleUtil.scale( 5 ), 0 ) );

		// Runs before any subclass field initialiser; the result is cast to TableModel for the
		// table.
		tableModel = createTableModel();
		table = new DesignTable( (TableModel) tableModel );
		table.getSelectionModel().addListSelectionListener( e -> updateButtons() );
		table.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				// Ignored while the panel is disabled, which matches the disabled edit button.
				if( e.getClickCount() == 2 && table.getSelectedRow() >= 0 && isEnabled() )
					editBinding();
			}
		} );

		add( new JScrollPane( table ), BorderLayout.CENTER );
		add( buttonPanel, BorderLayout.EAST );
	}

	private ActionButton createButton( int messageKey, Runnable command ) {
		ActionButton button = new ActionButton();
		button.setTextWithMnemonic( BindingMessages.getString( messageKey ) );
		button.addActionListener( e -> command.run() );
		buttonPanel.add( button );
		return button;
	}

	protected abstract ItemList<V> createTableModel();

	protected abstract void addBinding();

	protected abstract void editBinding();

	/**
	 * Adds a button below the others.
	 */
	void addExtraButton( ActionButton button ) {
		buttonPanel.add( button );
	}

	public void setItems( V[] items ) {
		tableModel.setItems( items );
		updateButtons();
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		table.setEnabled( enabled );
		updateButtons();
	}

	/**
	 * Subclasses may override this; the add button is enabled only when it and isEnabled are both
	 * true.
	 */
	boolean isAddEnabled() {
		return true;
	}

	void selectRows( int[] rows ) {
		// Replaces the current selection, then scrolls so that the first given row is visible.
		table.clearSelection();
		for( int row : rows )
			table.addRowSelectionInterval( row, row );
		if( rows.length > 0 )
			table.scrollRectToVisible( table.getCellRect( rows[0], 0, true ) );
	}

	protected void removeBinding() {
		int[] rows = table.getSelectedRows();
		// Removing from the last selected row backwards keeps the indexes of rows not yet removed
		// valid. Removing row 2 first would shift row 5 to row 4.
		for( int i = rows.length - 1; i >= 0; i-- )
			tableModel.removeRows( rows[i], rows[i] );
	}

	protected void moveBindingUp() {
		moveRows( -1 );
	}

	protected void moveBindingDown() {
		moveRows( 1 );
	}

	/**
	 * Moves the selected rows one row up (-1) or down (1), if all of them can move.
	 */
	private void moveRows( int delta ) {
		int[] rows = table.getSelectedRows();
		// Sorted so that the first and last entries bound the selection for the range check.
		Arrays.sort( rows );
		// The move is refused as a whole if the first row would go above 0 or the last past the
		// end. E.g. rows 0 and 2 moved with -1 stay where they are.
		if( rows.length == 0 || rows[0] + delta < 0 || rows[rows.length - 1] + delta >= tableModel.getRowCount() )
			return;

		for( int i = 0; i < rows.length; i++ ) {
			// Moving up walks from the top and moving down from the bottom. E.g. rows 2 and 3
			// moving up: row 2 swaps with 1, then row 3 swaps with 2, and the unselected item from
			// row 1 ends in row 3.
			int row = rows[(delta < 0) ? i : rows.length - 1 - i];
			V item = tableModel.getItem( row );
			tableModel.setItem( row, tableModel.getItem( row + delta ) );
			tableModel.setItem( row + delta, item );
			// Records the new index, so that selectRows selects the moved items in their new rows.
			rows[(delta < 0) ? i : rows.length - 1 - i] = row + delta;
		}
		selectRows( rows );
	}

	protected void updateButtons() {
		boolean enabled = isEnabled();
		int[] rows = table.getSelectedRows();
		addButton.setEnabled( enabled && isAddEnabled() );
		editButton.setEnabled( enabled && rows.length == 1 );
		removeButton.setEnabled( enabled && rows.length > 0 );
		// Up needs the first selected row below the top, and down needs the last selected row
		// above the end; the selected rows come in ascending order.
		moveUpButton.setEnabled( enabled && rows.length > 0 && rows[0] > 0 );
		moveDownButton.setEnabled( enabled && rows.length > 0 && rows[rows.length - 1] < tableModel.getRowCount() - 1 );
	}
}
