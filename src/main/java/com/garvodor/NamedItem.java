/*
 * Holds a name, an icon and a value and is displayed by its name; getRanges returns the link range
 * parsed from the name, or null when there is none.
 */
package com.garvodor;

import javax.swing.Icon;

class NamedItem
	extends Object
	implements RangeProvider
{
	String name;
	Icon icon;
	Object value;

	Icon getIcon() {
		return icon;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public ColorRange[] getRanges() {
		ColorRange range = PropertyCellRenderer.parseLinkRange( name );
		return (range != null) ? new ColorRange[] { range } : null;
	}
}
