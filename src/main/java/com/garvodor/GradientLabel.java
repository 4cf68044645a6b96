package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JLabel;

/** Label with a gradient fill, used as the title of a titled panel */
class GradientLabel
	extends JLabel
{
	final TitledPanel owner;

	GradientLabel( TitledPanel owner,
	               String text, Icon icon, int horizontalAlignment )
	{
		super( text, icon, horizontalAlignment );
		this.owner = owner;
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		// Set after super.updateUI() so this border stays in place after a look-and-feel switch.
		setBorder( new BorderSpec( 3, 6, 2, 4 ) );
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		boolean dark = ColorUtils.isDarkTheme();

		// Get the colors.
		Color c = getBackground();
		Color color1;
		Color color2;
		// When focused, the light theme goes from white to slightly shaded white, and the dark
		// theme blends the background at 0.65 and 0.85.
		if( owner.focused )
		{
			color1 = dark
				? ColorUtils.tint( c, 0.65 )
				: Color.white;
			color2 = dark
				? ColorUtils.tint( c, 0.85 )
				: ColorUtils.shade( Color.white, 0.96 );
		}
		else
		{
			color1 = ColorUtils.tint( c, dark ? 0.8 : 0.96 );
			color2 = ColorUtils.shade( c, dark ? 0.8 : 0.96 );
		}

		// Fill the area.
		int w = getWidth();
		int h = getHeight();
		// The right half gets any odd pixel; for example, a width of 101 gives a left half of 50
		// and a right half of 51.
		int w2 = w / 2;
		Graphics2D g2d = (Graphics2D) g;

		// Going from color1 to color2.
		g2d.setPaint( new GradientPaint( 0.0f, 0.0f, color1, 0.0f, h, color2, true ) );
		g2d.fillRect( 0, 0, w2, h );

		// Right half uses both colors and the base color.
		g2d.setPaint( new TriColorPaint( w2, 0, w - w2, h, color1, color2, c ) );
		g2d.fillRect( w2, 0, w - w2, h );

		// Mark focused.
		if( owner.focused )
		{
			Shape clip = g.getClip();
			// The clip is cleared so the focus line, which starts at x = -1, can reach past the
			// label's edge; the old clip is restored afterwards.
			g.setClip( null );
			g.setColor( ColorUtils.FOCUS_LINE_COLOR );
			g.fillRect( -1, -1, ScaleUtil.scale( 2 ), h + 1 );
			g.setClip( clip );
		}

		// Text and icon are painted last, on top of the gradient.
		super.paintComponent( g );
	}
}
