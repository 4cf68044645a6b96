/*
 * FillValueAction subclass that keeps a MigLayoutContainerBase and turns each integer candidate
 * into its decimal string.
 */
package com.garvodor;

class KeyedIndexList
	extends FillValueAction
{
	final MigLayoutContainerBase treeModel;

	KeyedIndexList( MigLayoutContainerBase treeModel, CellSpec cellSpec, boolean appendCells ) {
		super( cellSpec, appendCells );
		this.treeModel = treeModel;
	}

	@Override
	protected Object candidateValue( int cand ) {
		return Integer.toString( cand );
	}
}
