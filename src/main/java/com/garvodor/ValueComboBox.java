package com.garvodor;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box where each entry is made up of three consecutive items in the list:
 * the item displayed in the combo box, the associated value returned by
 * getValue(), and a third item that is not used here.
 */
public class ValueComboBox extends ComboBoxBase<String> {
    private Object[] pairs;

    /**
     * Sets the list of items.
     * Three consecutive items define an entry;
     * the first is the display text, the second the associated value.
     *
     * @param pairs Three consecutive items define an entry (see also description of class)
     */
    public void setItems(Object[] pairs) {
	this.pairs = pairs;

	// The length must be a multiple of 3. For example, 9 items give 3 entries, while 7 items
	// overrun displayValues.
	String[] displayValues = new String[pairs.length / 3];
	for (int i = 0, j = 0; i < pairs.length; i += 3, j++)
	    displayValues[j] = (String)pairs[i];

	setModel(new DefaultComboBoxModel<>(displayValues));
    }

    public Object getValue() {
	// When editable, a listed display text maps to its value, and typed text that is not in the
	// list is returned as is.
	if (isEditable()) {
	    Object selectedItem = getSelectedItem();
	    if (selectedItem == null)
		return null;

	    for (int i = 0; i < pairs.length; i += 3) {
		if (selectedItem.equals(pairs[i]))
		    return pairs[i + 1];
	    }
	    return selectedItem;
	}
	else {
	    int index = getSelectedIndex();
	    if (index < 0)
		return null;
	    // Entry index n uses the value at n*3+1. For example, index 2 reads pairs[7].
	    return pairs[index * 3 + 1];
	}
    }

    public void setValue(Object value) {
	for (int i = 0; i < pairs.length; i += 3) {
	    // value must be non-null. Only the second item of each entry is compared.
	    if (value.equals(pairs[i + 1])) {
		setSelectedIndex(i / 3);
		return;
	    }
	}

	if (isEditable())
	    setSelectedItem(value);
	else
	    setSelectedIndex(-1);
    }

    public int getIntValue() {
	Object value = getValue();
	// Returns -1 for null and for any value that is not an Integer.
	return (value instanceof Integer) ? ((Integer)value).intValue() : -1;
    }

    public void setIntValue(int value) {
	setValue(value);
    }
}
