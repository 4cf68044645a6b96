/*
 * Draws an action icon, then a scaled 4-pixel gap, then a group arrow icon, and, while the owning
 * button is under the mouse, a two-line separator in that gap. The width adds up all three parts,
 * while the height follows the action icon alone. isOnArrow lets callers tell a click on the arrow
 * part from one on the icon.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Icon that combines an action icon with a group arrow icon.
 */
class GroupArrowIcon
	implements Icon
{
	private final Icon icon;
	private final Icon arrowIcon;
	final ActionButton owner;

	GroupArrowIcon( ActionButton owner, Icon icon) {
		this.owner = owner;

		// Unwrapping a nested GroupArrowIcon keeps repeated wrapping from drawing a second arrow.
		if(icon instanceof GroupArrowIcon)
			icon = ((GroupArrowIcon)icon).icon;

		this.icon = (icon != null) ? icon : EmptyIcon.INSTANCE;
		this.arrowIcon = Icons.loadIcon("com/formdev/toolkit/resources/toolbar_group_arrow.png");
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int iconWidth = icon.getIconWidth();

		// paint icon
		icon.paintIcon( c, g, x, y );
		x += iconWidth;

		// paint arrow
		x += ScaleUtil.scale( 4 );
		arrowIcon.paintIcon( c, g, x, y );

		// paint separator between both icons
		if( owner.getModel().isRollover() ) {
			// Steps back into the gap; e.g. a 16-wide icon at x 0 with scale 4 puts the arrow at
			// 20, the highlight at 17 and the shadow at 18.
			x = x - ScaleUtil.scale( 4 ) + 1;
			int top = y + 1;
			int bottom = y + getIconHeight() - 3;
			if( !JavaVersion.IS_MAC_OS_X ) {
				// only the shadow line on macOS
				g.setColor( UIManager.getColor( "controlHighlight" ) );
				g.drawLine( x, top, x, bottom );
			}
			g.setColor( UIManager.getColor( "controlShadow" ) );
			g.drawLine( x+1, top, x+1, bottom );
		}
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth() + ScaleUtil.scale( 4 ) + arrowIcon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight();
	}

	boolean isOnArrow( int x ) {
		// The cut-off is two pixels past the icon, not the scaled gap, so part of the gap already
		// counts as arrow.
		return x >= icon.getIconWidth() + 2;
	}
}
