/*
 * Holds a named value for list editors.
 */
package com.garvodor;

/**
 * An entry of an edited list: its name and its value.
 */
class ListEntry
{
	final String name;
	final Object value;

	ListEntry( String name, Object value ) {
		this.name = name;
		this.value = value;
	}

	/**
	 * The list shows the entry by its name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
