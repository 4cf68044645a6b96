/*
 * JLabel that reapplies the title style each time its UI is updated.
 */
package com.garvodor;

import javax.swing.JLabel;

/**
 * A label in the title style, also after a look and feel change.
 */
public class TitleLabel
	extends JLabel
{
	@Override
	public void updateUI() {
		// the look and feel installs its font only where none is set
		setFont( null );
		super.updateUI();
		// Applied after super.updateUI, so the new defaults cannot override it.
		ColorUtils.applyTitleStyle( this );
	}
}
