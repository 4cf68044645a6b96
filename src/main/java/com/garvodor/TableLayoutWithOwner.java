/*
 * A table model over column and row size arrays that keeps a reference to the layout adapter
 * owning it.
 */
package com.garvodor;

class TableLayoutWithOwner
	extends TableModel
{
	final TableLayoutAdapter owner;

	TableLayoutWithOwner( TableLayoutAdapter owner, double[] columns, double[] rows ) {
		super( columns, rows );
		this.owner = owner;
	}
}
