package com.garvodor;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel that draws a corner symbol depending on its key.
 */
class JointPanel
	extends JPanel
{
	private final String key;

	/** Constructor for the JointPanel object */
	JointPanel( String key )
	{
		this.key = key;
		LookAndFeelUtils.install( this );
	}

	/** Process the "Look and Feel" changed event. */
	@Override
	public void updateUI()
	{
		super.updateUI();

		LookAndFeelUtils.install( this );
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );

		// These are the last pixel column and row, so lines sit on the panel's far edges.
		int wm1 = getWidth() - 1;
		int hm1 = getHeight() - 1;
		g.setColor( getForeground() );
		// Keys are compared with ==, so only the same interned string matches; an equal string
		// built at runtime draws nothing.
		if( key == "UPPER_LEFT_CORNER" )
		{
			PaintUtils.drawThickLine( g, wm1, hm1, wm1, hm1, 0 );
		}
		else if( key == "UPPER_RIGHT_CORNER" )
		{
			PaintUtils.drawThickLine( g, 0, hm1, wm1, hm1, 1 );
		}
		else if( key == "LOWER_LEFT_CORNER" )
		{
			PaintUtils.drawThickLine( g, wm1, 0, wm1, hm1, 2 );
		}
	}
}
