/*
 * Pairs a name with its locale and text field, ordered by name ignoring case; compareTo casts its
 * argument to LocalizedName.
 */
package com.garvodor;

import java.util.Locale;

import javax.swing.JTextField;

class LocalizedName
		implements Comparable
{
	String name;
	Locale locale;
	JTextField textField;

	public int compareNames(LocalizedName o) {
		return name.compareToIgnoreCase(o.name);
	}

	@Override
	public int compareTo(Object o) {
		return compareNames((LocalizedName) o);
	}
}
