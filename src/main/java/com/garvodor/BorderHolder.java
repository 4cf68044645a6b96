package com.garvodor;

import javax.swing.border.Border;

/**
 * A page of the border editor that edits one kind of border.
 */
interface BorderHolder
{
	/** The class of the borders this page edits, or null if it edits no fixed class. */
	Class<? extends Border> getBorderClass();

	/** The border that the page shows. */
	Border getBorder2();

	/** Shows the given border, which is of the page's border class. */
	void setEditedBorder( Border border );
}
