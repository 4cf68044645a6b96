/*
 * Paints the small "..." cell buttons as a rounded face with an outline. The face is shaded by a
 * different amount when the button is armed or under the mouse, with separate amounts for dark and
 * light themes; the label is then painted on top by the basic UI.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * UI of the small "..." buttons in cells for custom look and feels: a rounded button face that
 * lightens or darkens while the mouse is over it or it is pressed.
 */
class EllipsisButtonUI
	extends BasicButtonUI
{
	@Override
	protected void installDefaults( AbstractButton b ) {
		super.installDefaults( b );

		// Rollover must be enabled, or isRollover never becomes true and the hover face never
		// shows.
		b.setRolloverEnabled( true );
		b.setOpaque( false );
		// The BorderUIResource wrapper marks the border as UI-installed, so a later UI change may
		// replace it.
		b.setBorder( new BorderUIResource( new BorderSpec( 1, 1, 1, 1 ) ) );
	}

	@Override
	public void paint( Graphics g, JComponent c ) {
		ButtonModel model = ((AbstractButton) c).getModel();
		boolean dark = ColorUtils.isDarkTheme();
		Color bg = UIManager.getColor( "Button.background" );
		// An armed button uses shade 25 (light theme) or -10 (dark theme); hover uses 50 or -20;
		// otherwise the face is the plain button background.
		Color face = model.isArmed()
			? ColorUtils.shade( bg, dark ? -10f : 25f )
			: (model.isRollover() ? ColorUtils.shade( bg, dark ? -20f : 50f ) : bg);

		// Painting goes to a copy of the graphics, so the antialiasing hint and color do not reach
		// the text painted by super.paint.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			int arc = ScaleUtil.scale( 4 );
			g2.setColor( face );
			// Width and height minus 1 keep the outline inside the button bounds.
			g2.fillRoundRect( 0, 0, c.getWidth() - 1, c.getHeight() - 1, arc, arc );
			g2.setColor( ColorUtils.shade( bg, dark ? 15f : -15f ) );
			g2.drawRoundRect( 0, 0, c.getWidth() - 1, c.getHeight() - 1, arc, arc );
		} finally {
			g2.dispose();
		}

		super.paint( g, c );
	}
}
