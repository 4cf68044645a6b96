package com.garvodor;

class CellInfo
	extends TreeNodeBase
{
	final int index;
	/**
	 * Links this cell to another CellInfo; it stays null unless assigned.
	 */
	CellInfo next;

	CellInfo( int left, int top, String text, String key, String value, long inbuf, int index ) {
		super( left, top, text, key, value, inbuf );
		this.index = index;
	}

	/**
	 * The short constructors pass null for the super arguments they lack, and 0 for inbuf.
	 */
	CellInfo( int left, int top, String key, int index ) {
		super( left, top, null, null, key, 0 );
		this.index = index;
	}

	CellInfo( int left, int top, String key, long inbuf, int index ) {
		super( left, top, null, null, key, inbuf );
		this.index = index;
	}

	CellInfo( int left, int top, String text, String key, int index ) {
		super( left, top, null, text, key, 0 );
		this.index = index;
	}

	CellInfo( int left, int top, long inbuf, int index ) {
		super( left, top, null, null, null, inbuf );
		this.index = index;
	}
}
