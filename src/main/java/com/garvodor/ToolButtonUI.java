/*
 * One shared UI for tool buttons: installDefaults sets each button up, and paint draws a rounded,
 * shaded background on rollover or press before the normal content.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Flat UI of tool bar buttons, shared by all of them: the background shows only while the mouse
 * is over the button or it is pressed.
 */
class ToolButtonUI
	extends BasicButtonUI
{
	static final ToolButtonUI INSTANCE = new ToolButtonUI();

	@Override
	protected void installDefaults( AbstractButton b ) {
		super.installDefaults( b );

		// Rollover must be on, or the model never reports isRollover; non-opaque stops the basic
		// UI from filling the background.
		b.setRolloverEnabled( true );
		b.setOpaque( false );
		// A UIResource border is replaced on the next UI change.
		b.setBorder( new BorderUIResource( new BorderSpec( 3, 3, 3, 3 ) ) );
	}

	@Override
	public void paint( Graphics g, JComponent c ) {
		ButtonModel model = ((AbstractButton) c).getModel();
		if( model.isEnabled() && (model.isRollover() || model.isArmed()) ) {
			// colours follow the current look and feel, because the instance is shared
			boolean dark = ColorUtils.isDarkTheme();
			Color bg = UIManager.getColor( "control" );
			// Pressed uses a smaller shade than hover, and dark themes shade with negative
			// amounts.
			g.setColor( model.isArmed()
				? ColorUtils.shade( bg, dark ? -10f : 25f )
				: ColorUtils.shade( bg, dark ? -20f : 50f ) );
			int arc = ScaleUtil.scale( 4 );
			g.fillRoundRect( 0, 0, c.getWidth(), c.getHeight(), arc, arc );
		}

		super.paint( g, c );
	}
}
