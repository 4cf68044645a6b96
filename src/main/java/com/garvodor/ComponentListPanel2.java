/*
 * Searches the container's direct children in order and matches the category by identity, so an
 * equal but distinct category object is not found.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

/**
 * Finds the table panel of a palette category in the panel that holds the categories.
 */
class ComponentListPanel2
{
	/**
	 * The panel of the category, or null if the panel holds none for it.
	 */
	static TableScrollPanel findTablePanel( Container panel, FormElement category ) {
		for( Component c : panel.getComponents() ) {
			if( c instanceof TableScrollPanel && ((TableScrollPanel) c).model == category )
				return (TableScrollPanel) c;
		}
		return null;
	}
}
