package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Menu item for toggling "Show gaps" of GroupLayout;
 * the setting is stored in the user preferences.
 */
class ShowGapsMenuItem
	extends ToggleButton
{

	ShowGapsMenuItem() {
		Accelerators.applyStrings( this, 7936 );
		setSelected( GroupLayoutSupport.showGaps() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		super.actionPerformed( e );
		// Persists the selection under grouplayout.showgaps, which the constructor reads back for
		// the next menu item.
		PreferencesUtils.putBooleanOrRemove( DesignerSettings.getUserPreferences(), "grouplayout.showgaps", isSelected(), true );
	}
}
