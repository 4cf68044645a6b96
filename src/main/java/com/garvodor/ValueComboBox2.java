package com.garvodor;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box for editing properties with a list of values.
 */
public class ValueComboBox2
	extends ComboBoxBase<NamedValue>
{
	private NamedValue[] items;
	private Object rawValue;

	public ValueComboBox2() {
		setRenderer( new NamedItemCellRenderer( this, this ) );
	}

	/**
	 * Returns the values shown in the combo box.
	 */
	public NamedValue[] getItems() {
		return items;
	}

	/**
	 * Sets the values shown in the combo box.
	 */
	public void setItems( NamedValue[] items ) {
		this.items = items;
		// The model is built from this array; items[0] is the last fallback in setValue().
		setModel( new DefaultComboBoxModel<>( items ) );
	}

	/**
	 * Returns the raw value not defined by the combo box values.
	 */
	public Object getRawValue() {
		return rawValue;
	}

	/**
	 * Sets the raw value displayed, if it is not one of the combo box values.
	 */
	public void setRawValue( Object rawValue ) {
		this.rawValue = rawValue;
	}

	/**
	 * Returns the raw integer value that is not defined by the combo box values.
	 */
	public int getRawIntValue() {
		// A non-null raw value must be an Integer, or the cast throws. With no raw value this
		// returns -1.
		return (rawValue != null) ? (Integer) rawValue : -1;
	}

	/**
	 * Sets the raw integer value that is not defined by the combo box values.
	 */
	public void setRawIntValue( int rawValue ) {
		setRawValue( rawValue );
	}

	/**
	 * Returns the item value of the selected item.
	 */
	@Override
	public Object getValue() {
		NamedValue selItem = getSelectedItem();
		// With no selection, the raw value is returned instead of an item value.
		return (selItem != null) ? selItem.value : rawValue;
	}

	/**
	 * Sets the item with the given value as selected item.
	 */
	@Override
	public void setValue( Object value ) {
		// The lookup order is the given value, then the raw value, then the first item. Items must
		// be set and non-empty, or items[0] throws.
		NamedValue selItem = NamedValue.findByValue( items, value );
		if( selItem == null )
			selItem = NamedValue.findByValue( items, rawValue );
		if( selItem == null )
			selItem = items[0];

		setSelectedItem( selItem );
	}

	/**
	 * Returns the item integer value of the selected item.
	 */
	public int getIntValue() {
		Object value = getValue();
		// Non-Integer values, null included, give -1.
		return (value instanceof Integer) ? (Integer) value : -1;
	}

	/**
	 * Sets the item with the given integer value as selected item.
	 */
	public void setIntValue( int value ) {
		setValue( value );
	}
}
