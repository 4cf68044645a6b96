/*
 * Combo box whose first entry is a "custom" item with a null value, followed by the given entries;
 * selecting a FormSpec picks the entry holding that same instance, or the custom entry when none
 * matches.
 */
package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

import javax.swing.DefaultComboBoxModel;

class FormSpecComboBox
	extends PopDownComboBox<SpecEntry>
{
	SpecEntry[] items;

	FormSpecComboBox( SpecEntry[] items ) {
		// Slot 0 is reserved for the custom entry, so the given entries shift up by one.
		this.items = new SpecEntry[1 + items.length];
		this.items[0] = new SpecEntry( "custom", null );
		System.arraycopy( items, 0, this.items, 1, items.length );

		setModel( new DefaultComboBoxModel<>( this.items ) );
	}

	@Override
	public void setSelectedItem( Object anObject ) {
		if( anObject instanceof FormSpec ) {
			// obtain SpecEntry that has specified FormSpec
			SpecEntry selectedItem = items[0];
			for( SpecEntry specEntry : items ) {
				// Identity test: an equal but distinct FormSpec selects the custom entry.
				if( anObject == specEntry.value ) {
					selectedItem = specEntry;
					break;
				}
			}
			anObject = selectedItem;
		}

		super.setSelectedItem( anObject );
	}
}
