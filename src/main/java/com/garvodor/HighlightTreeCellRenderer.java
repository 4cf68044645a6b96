/*
 * A renderer that draws its selection either highlighted or plain, as setHighlightSelection sets
 * it.
 */
package com.garvodor;

/**
 * A tree cell renderer that shows whether a drag is over its tree.
 */
interface HighlightTreeCellRenderer
{
	void setHighlightSelection( boolean highlightSelection );
}
