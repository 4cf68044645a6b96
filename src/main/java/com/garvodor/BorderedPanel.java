/*
 * A palette toggle button that resets its border from the host's compact flag and its own
 * selection. This happens once on construction and again on every item event; the UI is always a
 * ToggleButtonBorderUI.
 */
package com.garvodor;

import javax.swing.JToggleButton;

/**
 * Palette item: a toggle button painted by {@link ToggleButtonBorderUI}, whose border follows its
 * selection; a compact palette shows it without border.
 */
abstract class BorderedPanel
	extends JToggleButton
{
	private final ComponentHost2 host;

	BorderedPanel( ComponentHost2 host ) {
		this.host = host;
		// The listener handles later selection changes. The direct call sets the first border,
		// because constructing the button fires no item event.
		addItemListener( e -> updateSettings() );
		updateSettings();
	}

	@Override
	public void updateUI() {
		// JToggleButton's constructor also calls this, before host is assigned, so it must not
		// touch host.
		setUI( new ToggleButtonBorderUI() );
	}

	void updateSettings() {
		// The compact flag is read again on each update, so a change in it shows at the next
		// selection change or updateSettings call.
		if( host.isCompact() )
			setBorder( null );
		else
			ToggleButtonBorderUI.applyPanelBorder( this, isSelected() );
	}
}
