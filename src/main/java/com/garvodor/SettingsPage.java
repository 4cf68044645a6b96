package com.garvodor;

/**
 * A page of the preferences or project properties dialog.
 */
public interface SettingsPage
{
	/**
	 * Stores the edited values; false if they could not be stored.
	 */
	boolean applyChanges();

	/**
	 * Whether the edited values are valid and may be applied.
	 */
	boolean verifyInput();

	/**
	 * Whether the edited values differ from the stored ones.
	 */
	boolean isModified();

	/**
	 * Whether {@link #restoreDefaults()} does anything.
	 */
	boolean hasDefaults();

	/**
	 * Puts the default values into the page (they are stored by {@link #applyChanges()}).
	 */
	void restoreDefaults();

	/**
	 * Discards the edits by loading the stored values again.
	 */
	void resetChanges();
}
