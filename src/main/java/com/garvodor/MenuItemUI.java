/*
 * A single toggle button UI that makes buttons look like menu items. It makes them transparent and
 * leading-aligned with a fixed border, and turns rollover on so the model tracks the mouse. While
 * a button is enabled and either armed or under the mouse, it paints the menu selection background
 * and draws the text in the menu selection foreground.
 */
package com.garvodor;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * UI of compact menu items, shared by all of them: painted like a menu item, with the menu
 * selection colours while the mouse is over the item.
 */
class MenuItemUI
	extends BasicToggleButtonUI
{
	/**
	 * The class holds no fields, so one instance serves all buttons.
	 */
	static final MenuItemUI INSTANCE = new MenuItemUI();

	@Override
	protected void installDefaults( AbstractButton b ) {
		super.installDefaults( b );

		b.setRolloverEnabled( true );
		b.setOpaque( false );
		b.setHorizontalAlignment( SwingConstants.LEADING );
		// BorderUIResource marks the border as installed by the UI, so a later UI change can
		// replace it.
		b.setBorder( new BorderUIResource( new BorderSpec( 2, 6, 2, 6 ) ) );
	}

	@Override
	public void paint( Graphics g, JComponent c ) {
		if( isHighlighted( (AbstractButton) c ) ) {
			g.setColor( UIManager.getColor( "MenuItem.selectionBackground" ) );
			// The whole bounds are filled before super paints, because the button is not opaque
			// and nothing else paints its background.
			g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
		}

		super.paint( g, c );
	}

	@Override
	protected void paintText( Graphics g, AbstractButton b, Rectangle textRect, String text ) {
		if( !isHighlighted( b ) ) {
			super.paintText( g, b, textRect, text );
			return;
		}

		// Draws the text itself only to change its colour. It keeps the mnemonic underline by
		// passing the displayed mnemonic index, and puts the baseline at the text rectangle's top
		// plus the font ascent.
		FontMetrics fm = b.getFontMetrics( b.getFont() );
		g.setColor( UIManager.getColor( "MenuItem.selectionForeground" ) );
		BasicGraphicsUtils.drawStringUnderlineCharAt( b, (Graphics2D) g, text, b.getDisplayedMnemonicIndex(),
			textRect.x, textRect.y + fm.getAscent() );
	}

	private static boolean isHighlighted( AbstractButton b ) {
		ButtonModel model = b.getModel();
		// Disabled buttons are never highlighted, even under the mouse.
		return model.isEnabled() && (model.isArmed() || model.isRollover());
	}
}
