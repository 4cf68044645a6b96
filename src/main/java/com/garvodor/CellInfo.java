/*
 * Node type that adds a fixed hash value and a next link to the TreeNodeBase fields; each short
 * constructor fills the fields it is not given with null or 0.
 */
package com.garvodor;

class CellInfo
	extends TreeNodeBase
{
	final int hash;
	/**
	 * Starts null; it lets other code chain instances into a singly linked list.
	 */
	CellInfo next;

	CellInfo( int index, int tag, String owner, String name, String value, long data, int hash ) {
		super( index, tag, owner, name, value, data );
		this.hash = hash;
	}

	/**
	 * The short constructors pass null for the super arguments they lack, and 0 for data.
	 */
	CellInfo( int index, int tag, String value, int hash ) {
		super( index, tag, null, null, value, 0 );
		this.hash = hash;
	}

	CellInfo( int index, int tag, String value, long data, int hash ) {
		super( index, tag, null, null, value, data );
		this.hash = hash;
	}

	CellInfo( int index, int tag, String name, String value, int hash ) {
		super( index, tag, null, name, value, 0 );
		this.hash = hash;
	}

	CellInfo( int index, int tag, long data, int hash ) {
		super( index, tag, null, null, null, data );
		this.hash = hash;
	}
}
