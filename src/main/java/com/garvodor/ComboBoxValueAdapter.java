/*
 * Bridges a combo box and a property editor's value in one of two modes. In item-list mode, set up
 * by setItems, the model holds NamedItem wrappers: setValueFromEditor matches a value against
 * their values and getValue unwraps the selection. In string mode, set up by setStringItems, the
 * combo holds plain strings, and values are selected and read back directly. The constructor picks
 * the renderer once: an icon renderer carrying the given border, or the item renderer when the
 * border is null.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ComboBoxValueAdapter
{
	private final JComboBox<Object> comboBox;
	/**
	 * True after setItems and false after setStringItems; decides how setValueFromEditor looks a
	 * value up.
	 */
	private boolean useItemList;
	/**
	 * When null, item values are compared with StringUtils.safeEquals instead.
	 */
	private Comparator<Object> comparator;

	ComboBoxValueAdapter( ComboBoxBase<Object> comboBoxBase, Border itemBorder ) {
		comboBox = comboBoxBase;

		if( itemBorder != null ) {
			BasicComboBoxRenderer renderer1 = new IconComboRenderer( this );
			if( itemBorder != null ) {
				renderer1.setBorder( itemBorder );
			}
			comboBoxBase.setRenderer( renderer1 );
		} else {
			comboBoxBase.setRenderer( new ComboBoxItemRenderer( this, comboBoxBase ) );
		}
	}

	@SuppressWarnings("unchecked")
	void setValueFromEditor( Object value, PropertyEditor valueEditor ) {
		// The unmapped value is kept to name an inserted item: editor text normally, NULL_VALUE's
		// text when the value arrived as null.
		Object rawValue = value;

		// map null value
		if( value == FormObject.NULL_VALUE ) {
			// NULL_VALUE selects null, while a plain null becomes the placeholder, so an item
			// whose value is null can still match the placeholder below.
			value = null;
		} else if( value == null ) {
			value = FormPropertyEditor.placeholderValue;
		}

		if( useItemList ) {
			// look up value in item list
			int firstMatch = -1;
			int itemCount = comboBox.getItemCount();
			for( int i = 0; i < itemCount; i++ ) {
				NamedItem item = (NamedItem) comboBox.getItemAt( i );
				// An identical value wins at once, even when an earlier item was only equal;
				// otherwise the first equal item is remembered.
				if( value == item.value ) {
					comboBox.setSelectedItem( item );
					return;
				}
				if( (firstMatch < 0) &&
					(((comparator != null)
						? comparator.compare( value, item.value ) == 0
						: StringUtils.safeEquals( value, item.value )) ||
					(value == FormPropertyEditor.placeholderValue && item.value == null)) )
				{
					firstMatch = i;
				}
			}

			if( firstMatch >= 0 ) {
				comboBox.setSelectedIndex( firstMatch );
				return;
			}

			// value not in list
			NamedItem item = new NamedItem();
			// An unmatched value is added as a new first item and selected.
			item.name = (rawValue != null) ? valueEditor.getAsText() : FormObject.NULL_VALUE.toString();
			item.value = value;
			comboBox.insertItemAt( item, 0 );
			comboBox.setSelectedItem( item );
		} else {
			// In string mode the value is selected as is, with no lookup.
			comboBox.setSelectedItem( value );
		}
	}

	Object getValue() {
		// When editable, the typed editor item is returned rather than the list selection.
		Object item = comboBox.isEditable() ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
		return (item instanceof NamedItem) ? ((NamedItem) item).value : item;
	}

	void setItems( Object[] items, Icon[] icons, Comparator<Object> comparator ) {
		// Item-list mode is never editable.
		comboBox.setEditable( false );

		useItemList = true;
		this.comparator = comparator;

		// convert items to NamedItem's
		NamedItem[] namedItems = new NamedItem[items.length / 3];
		// items is read in groups of three: the name at j, the value at j+1, and the third
		// ignored. A length not divisible by 3 drops the tail, so 7 entries give 2 items. When
		// icons is given, it needs one entry per item.
		for( int i = 0, j = 0; i < namedItems.length; i++, j += 3 ) {
			NamedItem item = new NamedItem();
			item.name = (items[j] != null) ? (String) items[j] : DimensionFormatter.NULL_ITEM_NAME;
			item.icon = (icons != null) ? icons[i] : null;
			item.value = items[j + 1];
			namedItems[i] = item;
		}

		comboBox.setModel( new DefaultComboBoxModel<>( namedItems ) );
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	void setStringItems( String[] items ) {
		boolean editable = false;
		// the first item may be a marker (compared by identity) that makes the combo box editable
		if( items.length > 0 && items[0] == "4n7dh08zhu6zsd76gf636g35f38hd786" ) {
			editable = true;
			// Copies the remaining items without the marker.
			String[] items2 = new String[items.length - 1];
			System.arraycopy( items, 1, items2, 0, items2.length );
			items = items2;
		}

		comboBox.setEditable( editable );
		useItemList = false;
		comboBox.setModel( new DefaultComboBoxModel<>( items ) );
	}
}
