/*
 * Event of a palette model with a type code, a category, an item, an index and a property name,
 * all fixed at construction.
 */
package com.garvodor;

import java.util.EventObject;

/**
 * Change of a palette (component model): 0 palette property, 1 category added, 2 category
 * removed, 3 category property, 4 item added, 5 item removed, 6 item property.
 */
public class PaletteChangeEvent
	extends EventObject
{
	private final int type;
	private final FormElement item;
	private final PaletteItem child;
	private final int index;
	/**
	 * Package-private without a getter, so only code in this package can read it.
	 */
	final String propertyName;

	public PaletteChangeEvent( ComponentModel source, int type, FormElement item, PaletteItem child, int index, String propertyName ) {
		super( source );
		this.type = type;
		this.item = item;
		this.child = child;
		this.index = index;
		this.propertyName = propertyName;
	}

	public int getType() {
		return type;
	}

	/**
	 * The category that was added, removed or changed, or that holds the changed item.
	 */
	public FormElement getItem() {
		return item;
	}

	/**
	 * The item that was added, removed or changed.
	 */
	public PaletteItem getChild() {
		return child;
	}

	/**
	 * Index of the category in the palette, or of the item in its category.
	 */
	public int getIndex() {
		return index;
	}
}
