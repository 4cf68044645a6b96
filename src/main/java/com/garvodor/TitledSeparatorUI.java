/*
 * Paints a TitledSeparator as a grey title centred between two-line rules. Its preferred size is
 * one font line high with zero width.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicPopupMenuSeparatorUI;

/**
 * UI delegate for TitledSeparator to paint the separator.
 */
class TitledSeparatorUI
	extends BasicPopupMenuSeparatorUI
{
	@Override
	public void paint(Graphics g, JComponent c)
	{
		TitledSeparator sep = (TitledSeparator) c;
		String title = sep.getTitle();
		ColorUtils.setupRenderingHints(g);
		FontMetrics fm = g.getFontMetrics();
		int width = fm.stringWidth(title);
		Dimension size = c.getSize();
		// x1 ends each rule 4 pixels before the title: for width 200 and a 60-pixel title, x1 is
		// 66, the rules span 0–66 and 134–200, and the title starts at 70.
		int x1 = (size.width - width) / 2 - 4;
		int y = fm.getHeight() / 2;

		// with PlasticLookAndFeel, fill the background with the menu item color
		if(isPlasticLookAndFeel())
		{
			g.setColor(UIManager.getColor("MenuItem.background")); //$NON-NLS-1$
			g.fillRect(0, 0, size.width, size.height);
		}

		g.setColor(c.getForeground());
		g.drawLine(0, y, x1, y);
		g.drawLine(size.width - x1, y, size.width, y);
		// A second line in the background colour is drawn one pixel below the foreground line.
		y++;
		g.setColor(c.getBackground());
		g.drawLine(0, y, x1, y);
		g.drawLine(size.width - x1, y, size.width, y);

		g.setColor(Color.gray);
		g.drawString(title, x1 + 4, fm.getAscent());
	}

	@Override
	public Dimension getPreferredSize(JComponent c)
	{
		FontMetrics fm = c.getFontMetrics(c.getFont());
		return new Dimension(0, fm.getHeight());
	}

	private boolean isPlasticLookAndFeel()
	{
		Class<?> laf = UIManager.getLookAndFeel().getClass();
		// Walks up the superclass chain, so a look and feel that extends the Plastic class by that
		// name also matches.
		while (laf != null)
		{
			if (laf.getName().equals("com.jgoodies.looks.plastic.PlasticLookAndFeel")) //$NON-NLS-1$
				return true;
			laf = laf.getSuperclass();
		}
		return false;
	}
}
