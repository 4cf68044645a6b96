package com.garvodor;

import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * Provides information for the locale table.
 *
 */
abstract class LocaleTableModel2
	extends AbstractTableModel
{
	//---- table data ---------------------------------------------------------

	/**
	 * Sets the sort order of the rows.
	 *
	 * @param sortAscending true, if rows are sorted in ascending locale order
	 *
	 * @see #compareLocales(Locale, Locale)
	 */
	abstract void setSortAscending( boolean sortAscending);

	/**
	 * Orders two locales.
	 *
	 * @param l1 first locale
	 * @param l2 second locale
	 */
	abstract int compareLocales( Locale l1, Locale l2);

	/**
	 * Returns the index of the given locale.
	 *
	 * @param locale the locale
	 */
	abstract int indexOfLocale( Locale locale);

	/**
	 * Returns all locales.
	 */
	abstract Locale[] getLocales();

	/**
	 * Returns the locale for the given row.
	 */
	abstract Locale getLocale2( int row);

	/**
	 * Checks whether the given row contains an enabled locale.
	 */
	abstract boolean isLocaleEnabled( int row);

	/**
	 * Returns the locale for the given row and column.
	 */
	abstract Locale getCellLocale( int row, int col);

	/**
	 * Updates the table.
	 */
	abstract void refresh();
}
