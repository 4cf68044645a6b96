/*
 * Builds an icon from a modifier bit set: a base node icon, an access overlay over it, and up to
 * two small markers in a column to its right. The composite is built lazily on the first paint
 * after setModifiers and cached until the next change; width and height are fixed at construction
 * from the default node icon.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon for Java modifiers.
 */
public class ModifierIcon
	implements Icon
{
	private int modifiers;
	private Icon icon;
	private Icon topIcon;
	private Icon bottomIcon;
	private final Icon defaultIcon;
	private final int width;
	private final int height;

	public ModifierIcon() {
		Icon tmp = TreeIcons.getNodeIcon( 70 );
		defaultIcon = (tmp != null)
			? tmp
			: new EmptyIcon( 14, 14 );
		// Adds a scaled 7-pixel column for the final, abstract or static markers.
		width = defaultIcon.getIconWidth() + ScaleUtil.scale( 7 );
		height = defaultIcon.getIconHeight();
	}

	public ModifierIcon( int modifiers ) {
		this();
		setModifiers( modifiers );
	}

	public int getModifiers() {
		return modifiers;
	}

	public void setModifiers( int modifiers ) {
		this.modifiers = modifiers;
		// Clearing icon marks the cache stale, so updateIcons rebuilds it on the next paint.
		icon = null;
	}

	private void updateIcons() {
		if( icon != null )
			return;

		// With none of the bits 0x6200 set, the default icon is the base and the final, abstract
		// and static markers are considered.
		boolean isMethod = (modifiers & 0x6200) == 0;

		// get base icon
		if( isMethod )
			icon = defaultIcon;
		else {
			int iconType = ((modifiers & 0x2000) != 0)
				? 73
				: ((modifiers & 0x200) != 0)
					? 71
					: ((modifiers & 0x4000) != 0)
						? 72
						: 70;
			icon = TreeIcons.getNodeIcon( iconType );
			if( icon == null )
				icon = new EmptyIcon( 14, 14 );
		}

		// add overlay for access modifier
		Icon overlayIcon = null;
		// Bit 4 selects the protected overlay before bit 2 selects the private one; with neither
		// set and bit 1 clear the default overlay is used, and bit 1 alone adds none.
		if( (modifiers & 4) != 0 )
			overlayIcon = Icons.loadIcon( "com/garvodor/designer/resources/java/protected_ovr.png" );
		else if( (modifiers & 2) != 0 )
			overlayIcon = Icons.loadIcon( "com/garvodor/designer/resources/java/private_ovr.png" );
		else if( (modifiers & 1) == 0 )
			overlayIcon = Icons.loadIcon( "com/garvodor/designer/resources/java/default_ovr.png" );
		if( overlayIcon != null )
			icon = new AlignedIcon( icon, overlayIcon, 4 );

		// final and static modifiers
		topIcon = null;
		bottomIcon = null;
		if( isMethod ) {
			if( (modifiers & 0x10) != 0 )
				topIcon = Icons.loadIcon( "com/garvodor/designer/resources/java/final.png" );
			else if( (modifiers & 0x400) != 0 )
				topIcon = Icons.loadIcon( "com/garvodor/designer/resources/java/abstract.png" );

			// A static marker takes the bottom slot, but moves to the top when neither final nor
			// abstract claimed it.
			if( (modifiers & 8) != 0 ) {
				bottomIcon = Icons.loadIcon( "com/garvodor/designer/resources/java/static.png" );
				if( topIcon == null ) {
					topIcon = bottomIcon;
					bottomIcon = null;
				}
			}
		}
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		updateIcons();

		icon.paintIcon( c, g, x, y );
		if( topIcon != null )
			topIcon.paintIcon( c, g, x + icon.getIconWidth(), y );
		// The bottom marker is aligned to the base icon's bottom edge.
		if( bottomIcon != null )
			bottomIcon.paintIcon( c, g, x + icon.getIconWidth(), y + icon.getIconHeight() - bottomIcon.getIconHeight() );
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}
}
