/*
 * Preferences page whose settings contract does nothing: it never reports modifications, applying
 * always succeeds and reset is empty, since its state lives in the AppContext given to the panel.
 */
package com.garvodor;

/**
 * Preferences page of the licence: the licence record of the application ({@link AppContext}),
 * with its actions to enter and remove a licence. The page itself stores nothing.
 */
public class LicensePage
	extends ComponentNamePanel
	implements SettingsPage
{
	public LicensePage() {
		super( AppContext.getInstance() );
	}

	@Override
	public boolean applyChanges() {
		return true;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public void resetChanges() {
	}
}
