package com.garvodor;

/**
 * Receives the layout nodes found by a search of the layout model.
 */
interface ResultCallback
{
	/**
	 * add: whether the nodes are added to those found before.
	 */
	void onResult( LayoutNode[] nodes, boolean add );
}
