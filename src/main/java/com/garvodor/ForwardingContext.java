package com.garvodor;

import java.util.prefs.Preferences;

class ForwardingContext
	extends ContextBase
{
	final SettingsDialog owner;

	ForwardingContext( SettingsDialog owner, ClassTreeRegistry classLoader, Preferences userPrefs, Preferences systemPrefs, boolean configPerProject ) {
		super( classLoader, userPrefs, systemPrefs, configPerProject );
		this.owner = owner;
	}

	/**
	 * Lets the owning dialog refresh its button state when another page is shown.
	 */
	@Override
	protected void notifyChanged() {
		owner.updateButtonState();
	}
}
