/*
 * Lists every third value of the owner's flat entries array, e.g. nine entries give three elements
 * taken from indices 0, 3 and 6.
 */
package com.garvodor;

import javax.swing.AbstractListModel;

class ElementListModel
	extends AbstractListModel<Object>
{
	final ListSource owner;

	ElementListModel( ListSource owner ) {
		this.owner = owner;
	}

	@Override
	public int getSize() {
		return owner.entries.length / 3;
	}

	@Override
	public Object getElementAt( int index ) {
		return owner.entries[index * 3];
	}
}
