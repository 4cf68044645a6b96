/*
 * Shows an array of form bindings as a five-column Swing table. The first column is a check box
 * the user can tick; the other four are read-only values taken from each binding's properties.
 * Tick marks live in a boolean array, one per row, indexed like the rows. setBindings, which
 * setItems also uses, replaces the rows and clears every tick.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import java.util.Arrays;

class BindingTableModel2
	extends ListTableModel
{
	private static final int COL_SELECTED = 0;
	private static final int COL_SOURCE_PATH = 1;
	private static final int COL_COLUMN_NAME = 2;
	private static final int COL_COLUMN_CLASS = 3;
	private static final int COL_EDITABLE = 4;

	private static final String[] COLUMN_NAMES = {
		BindingMessages.getString(3333),
		BindingMessages.getString(3334),
		BindingMessages.getString(3335),
		BindingMessages.getString(3336),
		BindingMessages.getString(3337)
	};

	/**
	 * Starts empty and is only re-created by setBindings, so replacing the rows always drops
	 * earlier ticks.
	 */
	boolean[] selectedRows = {};

	public FormBinding[] getBindings() {
		return (FormBinding[]) items.toArray(new FormBinding[items.size()]);
	}

	public void setBindings(FormBinding[] bindings) {
		super.setItems(bindings);

		// A null array gives a zero-length flag array, not null, so setAllSelected still works on
		// it.
		selectedRows = new boolean[bindings != null ? bindings.length : 0];
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch (column) {
			case COL_SELECTED:
			case COL_EDITABLE:
				return Boolean.class;
			default:
				return super.getColumnClass(column);
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		FormBinding binding = (FormBinding) getItem(rowIndex);
		switch (columnIndex) {
			case COL_SELECTED:
				// This is the only column read from the flag array rather than from the binding.
				return selectedRows[rowIndex];
			case COL_SOURCE_PATH:
				return binding.getSourcePath();
			case COL_COLUMN_NAME: {
				Object columnName = binding.getProperty("columnName"); //$NON-NLS-1$
				// A localized name is shown as its text plus an overlay icon instead of as the
				// message object itself.
				if (columnName instanceof LocalizedMessage)
					return new IconCharSequence(((LocalizedMessage) columnName).getText(), Icons.loadIcon("com/garvodor/designer/resources/i18n_ovr.png")); //$NON-NLS-1$
				return columnName;
			}
			case COL_COLUMN_CLASS:
				return binding.getPropertyString("columnClass"); //$NON-NLS-1$
			case COL_EDITABLE:
				// A binding without an editable property counts as editable.
				return binding.getPropertyBoolean("editable", true); //$NON-NLS-1$
			default:
				return null;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// isCellEditable allows only the selection column, so every edit arrives here as a Boolean
		// for the flag array.
		selectedRows[row] = (Boolean) value;
		fireTableCellUpdated(row, column);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == COL_SELECTED;
	}

	void setAllSelected(boolean b) {
		Arrays.fill(selectedRows, b);
		fireTableDataChanged();
	}

	@Override
	public void setItems(Object[] newItems) {
		// Routes base-class updates through setBindings so the flag array is re-sized along with
		// the rows.
		setBindings((FormBinding[]) newItems);
	}

	@Override
	public Object[] getValues() {
		return getBindings();
	}
}
