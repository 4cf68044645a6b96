/*
 * Paints a stroked chevron, 16 scaled pixels square, for a SectionButton, in its UI's secondary
 * foreground; it points right, or down when the button reports a rotated arrow.
 */
package com.garvodor;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

//---- class ArrowIcon ----------------------------------------------------------

class ArrowIcon
	implements Icon
{
	private ArrowIcon() {
	}

	static final ArrowIcon INSTANCE = new ArrowIcon();

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		// Works on a copy so the translate, rotation, stroke and hint changes never reach the
		// caller's Graphics; the copy is disposed in the finally block.
		Graphics2D g2d = (Graphics2D) g.create();

		int iconSize = getIconWidth();
		int arrowSize = ScaleUtil.scale( 7 );
		int arrowSizeHalf = arrowSize >> 1;
		// At scale 1: arrowSize 7, half 3, basePos (16-3)>>1 = 6, baseTopPos (16-7)>>1 = 4, giving
		// points (6,4), (9,7), (6,10).
		int basePos = (iconSize - arrowSizeHalf) >> 1;
		int baseTopPos = (iconSize - arrowSize) >> 1;

		GeneralPath arrow = new GeneralPath();
		arrow.moveTo( basePos, baseTopPos );
		arrow.lineTo( basePos + arrowSizeHalf, baseTopPos + arrowSizeHalf );
		arrow.lineTo( basePos, baseTopPos + (arrowSizeHalf << 1) );

		try {
			g2d.translate( x, y );

			// rotate the arrow so that it points downwards
			if( ((SectionButton) c).isArrowRotated() ) {
				// Turns about the icon centre, (8,8) at scale 1.
				g2d.rotate( Math.toRadians( 90 ), iconSize >> 1, iconSize >> 1 );
			}

			// Both casts require c to be a SectionButton whose UI is a ColoredToggleButtonUI; any
			// other component throws ClassCastException.
			g2d.setColor( ((ColoredToggleButtonUI) ((SectionButton) c).getUI()).secondaryForeground );
			g2d.setStroke( new BasicStroke( 2 * ScaleUtil.getScaleFactor() ) );
			g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			g2d.draw( arrow );
		} finally {
			g2d.dispose();
		}
	}

	@Override
	public int getIconWidth() {
		return ScaleUtil.scale( 16 );
	}

	@Override
	public int getIconHeight() {
		return ScaleUtil.scale( 16 );
	}
}
