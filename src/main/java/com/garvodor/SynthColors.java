/*
 * Finds a plain panel's background color. Under a Synth look and feel it asks the Synth style of
 * the panel region and then of the root pane region. Otherwise, and on any failure, it uses the
 * panel's own background.
 */
package com.garvodor;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

class SynthColors
{
	static Color getPanelBackground() {
		JPanel panel = new JPanel( null );
		if( !(UIManager.getLookAndFeel() instanceof SynthLookAndFeel) )
			return panel.getBackground();

		try {
			// query SynthContext
			Color bg = lookupBackground( panel, Region.PANEL );
			if( bg != null )
				return bg;
			bg = lookupBackground( panel, Region.ROOT_PANE );
			if( bg != null )
				return bg;
		} catch( Throwable ex ) {
			// ignore
		}

		// use panel background
		return panel.getBackground();
	}

	private static Color lookupBackground( JComponent panel, Region region ) {
		SynthStyle style = SynthLookAndFeel.getStyle( panel, region );
		// A region without a style yields null, so the caller moves on to the next region or to
		// the panel background.
		if( style == null )
			return null;
		return style.getColor( new SynthContext( panel, region, style, 1024 ), ColorType.BACKGROUND );
	}
}
