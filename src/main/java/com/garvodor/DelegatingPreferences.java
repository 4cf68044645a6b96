/*
 * Context whose change notification refreshes the owning properties dialog's apply button; all
 * other constructor arguments pass straight to ContextBase.
 */
package com.garvodor;

import java.util.prefs.Preferences;

//---- class DelegatingPreferences ----------------------------------------------

class DelegatingPreferences
	extends ContextBase
{
	final ProjectPropertiesDialog owner;

	DelegatingPreferences( ProjectPropertiesDialog owner, ClassTreeRegistry registry, Preferences prefs, Object value,
		String key, boolean relative )
	{
		super( registry, prefs, value, key, relative );
		this.owner = owner;
	}

	@Override
	protected void notifyChanged() {
		owner.updateApplyButton();
	}
}
