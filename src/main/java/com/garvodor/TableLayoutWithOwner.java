package com.garvodor;

import info.clearthought.layout.TableLayout;

class TableLayoutWithOwner
	extends TableLayout
{
	/**
	 * Keeps the adapter that created this layout, reachable from the layout itself.
	 */
	final TableLayoutAdapter owner;

	TableLayoutWithOwner( TableLayoutAdapter owner, double[] columns, double[] rows ) {
		super( columns, rows );
		this.owner = owner;
	}
}
