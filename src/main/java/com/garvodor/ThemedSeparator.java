/*
 * A separator that uses a plain BasicSeparatorUI on macOS and the look and feel's own UI
 * elsewhere, with no border under Flat look and feel.
 */
package com.garvodor;

import javax.swing.JSeparator;
import javax.swing.plaf.basic.BasicSeparatorUI;

public class ThemedSeparator extends JSeparator
{
	public ThemedSeparator() {
	}

	public ThemedSeparator( int orientation ) {
		super( orientation );
	}

	@Override
	public void updateUI() {
		if( JavaVersion.IS_MAC_OS_X )
			setUI( new BasicSeparatorUI() );
		else {
			super.updateUI();

			if( ColorUtils.isFlatLookAndFeel() )
				setBorder( null );
		}
	}
}
