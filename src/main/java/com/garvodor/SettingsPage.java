/*
 * Contract between the settings dialog and one of its pages. A page must implement applying,
 * detecting changes and resetting. Checking input and defaults are optional and off by default, so
 * a page that overrides restoreDefaults should also return true from hasDefaults.
 */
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
	 * Whether the edited values are valid and may be applied; always, unless the page checks them.
	 */
	default boolean verifyInput() {
		return true;
	}

	/**
	 * Whether the edited values differ from the stored ones.
	 */
	boolean isModified();

	/**
	 * Whether {@link #restoreDefaults()} does anything; pages without defaults have none.
	 */
	default boolean hasDefaults() {
		return false;
	}

	/**
	 * Puts the default values into the page (they are stored by {@link #applyChanges()}).
	 */
	default void restoreDefaults() {
	}

	/**
	 * Discards the edits by loading the stored values again.
	 */
	void resetChanges();
}
