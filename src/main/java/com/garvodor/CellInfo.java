package com.garvodor;

class CellInfo
	extends TreeNodeBase
{
	final int hash;
	/**
	 * Links this cell to another CellInfo; it stays null unless assigned.
	 */
	CellInfo next;

	CellInfo( int left, int top, String text, String key, String value, long inbuf, int hash ) {
		super( left, top, text, key, value, inbuf );
		this.hash = hash;
	}

	/**
	 * The short constructors pass null for the super arguments they lack, and 0 for inbuf.
	 */
	CellInfo( int left, int top, String key, int hash ) {
		super( left, top, null, null, key, 0 );
		this.hash = hash;
	}

	CellInfo( int left, int top, String key, long inbuf, int hash ) {
		super( left, top, null, null, key, inbuf );
		this.hash = hash;
	}

	CellInfo( int left, int top, String text, String key, int hash ) {
		super( left, top, null, text, key, 0 );
		this.hash = hash;
	}

	CellInfo( int left, int top, long inbuf, int hash ) {
		super( left, top, null, null, null, inbuf );
		this.hash = hash;
	}
}
