/*
 * JMenu subclass with static helpers for menu selection paths. Each helper builds a new
 * MenuElement array and never changes the one passed in.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.MenuElement;

/**
 * A menu of a designed menu bar, and helpers for the selection paths of the menu selection
 * manager.
 */
class MenuButton
	extends JMenu
{
	/**
	 * The label that shows the text of the menu.
	 */
	JLabel label;

	/**
	 * The index of the component in the path, or -1.
	 */
	static int indexOfElement( MenuElement[] path, Component component ) {
		for( int i = 0; i < path.length; i++ ) {
			// Identity comparison: the element must be the very same component object.
			if( path[i] == component )
				return i;
		}
		return -1;
	}

	static int findInPath( MenuElement[] path, Component component ) {
		return indexOfElement( path, component );
	}

	/**
	 * The path up to and including the given index, followed by the element.
	 */
	static MenuElement[] extendPath( MenuElement[] path, int index, MenuElement element ) {
		// Keeps elements 0 to index and cuts off anything deeper, so index must be below
		// path.length. For a path of 4 and index 1, the result is path[0], path[1], element.
		MenuElement[] newPath = new MenuElement[index + 2];
		System.arraycopy( path, 0, newPath, 0, index + 1 );
		newPath[index + 1] = element;
		return newPath;
	}

	/**
	 * The path up to and including the given index, followed by the menu and its popup menu, so
	 * the menu is open.
	 */
	static MenuElement[] buildPathTo( MenuElement[] path, int index, MenuButton menu ) {
		// The menu goes at index + 1, then its popup at index + 2. For index 0 the result is
		// path[0], menu, popup.
		return extendPath( extendPath( path, index, menu ), index + 1, menu.getPopupMenu() );
	}

	static MenuElement[] removeLastElement( MenuElement[] path ) {
		// Needs a non-empty path; an empty one gives a negative array size.
		MenuElement[] newPath = new MenuElement[path.length - 1];
		System.arraycopy( path, 0, newPath, 0, newPath.length );
		return newPath;
	}
}
