/*
 * Paints section toggle buttons as flat strips: a theme-dependent background that changes on
 * rollover and press, a separator line along the top, and the section item's number right-aligned
 * in a smaller gray font. The constructor derives every color and font once from the look-and-feel
 * defaults. installDefaults applies the border, arrow icon, foreground and bold font. paint draws
 * background, line and number, then leaves icon and text to the basic UI.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicToggleButtonUI;

class ColoredToggleButtonUI extends BasicToggleButtonUI {
	/**
	 * Shared by every button; the one-pixel empty top inset keeps content clear of the line that
	 * paint draws at y = 0.
	 */
	private static final Border border = new CompoundBorder(
			new EmptyBorder( 1, 0, 0, 0 ),
			new BorderSpec( 1, 1, 1, 3 ) );

	private final Color background;
	private final Color rolloverBackground;
	private final Color armedBackground;
	final Color lineColor;
	private final Color foreground;
	final Color secondaryForeground;
	final Font boldFont;
	private final Font smallFont;

	ColoredToggleButtonUI() {
		// Each shade amount has separate dark and light values, mostly with opposite signs, so the
		// same relative effect applies in both theme kinds.
		boolean dark = ColorUtils.isDarkTheme();
		Color bg = UIManager.getColor( "ToggleButton.background" );
		background = ColorUtils.shade( bg, dark ? 3f : -3f );
		rolloverBackground = ColorUtils.shade( bg, dark ? -20f : 50f );
		armedBackground = ColorUtils.shade( bg, dark ? -10f : 25f );
		lineColor = ColorUtils.shade( bg, dark ? 15f : -15f );

		Color fg = UIManager.getColor( "ToggleButton.foreground" );
		foreground = ColorUtils.shade( fg, dark ? -10f : 15f );
		secondaryForeground = ColorUtils.shade( fg, dark ? -20f : 60f );

		Font buttonFont = UIManager.getFont( "Button.font" );
		boldFont = buttonFont.deriveFont( Font.BOLD );
		smallFont = buttonFont.deriveFont( Font.PLAIN, buttonFont.getSize()-2 );
	}

	@Override
	protected void installDefaults( AbstractButton button ) {
		super.installDefaults( button );

		button.setHorizontalAlignment( SwingConstants.LEFT );
		button.setRolloverEnabled( true );
		button.setBorder( border );
		button.setIconTextGap( 1 );
		button.setIcon( ArrowIcon.INSTANCE );
		button.setForeground( foreground );
		button.setFont( boldFont );
		if( JavaVersion.IS_MAC_OS_X )
			button.setFont( UiStyleUtils.getIconButtonFont( button ) );
	}

	@Override
	public void paint( Graphics g1, JComponent c ) {
		// Only SectionButton instances are supported; any other component fails this cast.
		SectionButton button = (SectionButton) c;

		int width = button.getWidth();
		int height = button.getHeight();

		// background
		ButtonModel model = button.getModel();
		// Armed is checked first, so a pressed button under the mouse shows the armed color, not
		// the rollover color.
		Color bg = model.isArmed() ? armedBackground : (model.isRollover() ? rolloverBackground : background);
		g1.setColor( bg );
		g1.fillRect( 0, 0, width, height );

		// top line
		g1.setColor( lineColor );
		g1.drawLine( 0, 0, width-1, 0 );

		// number at the right side
		String s = String.valueOf( button.section.item.getNumber() );
		FontMetrics fm = c.getFontMetrics( smallFont );
		int sWidth = fm.stringWidth( s );
		// Centers the text vertically: height 20, font height 12 and ascent 10 give 4 + 10 = 14.
		int baseLine = (height - fm.getHeight()) / 2 + fm.getAscent();
		// The right margin equals the space below the baseline: width 100, text width 8 and
		// baseline 14 give x = 100 - 8 - 6 = 86.
		int x = width - sWidth - (height - baseLine);
		if( button.getPreferredSize().width + 2 < x ) {
			// Drawing on a copy keeps the rendering hints and the small font out of super.paint;
			// finally disposes the copy even if drawing throws.
			Graphics g2 = g1.create();
			ColorUtils.setupRenderingHints( g2 );

			try {
				g2.setFont( smallFont );

				// only painted if it does not cover the button text
				g2.setColor( Color.gray );
				g2.drawString( s, x, baseLine );
			} finally {
				g2.dispose();
			}
		}

		// Runs last, so the icon and text are drawn over the custom background and line.
		super.paint( g1, c );
	}
}
