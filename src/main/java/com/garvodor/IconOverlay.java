/*
 * Combines a base icon and an overlay icon into one, and copes with either of them missing.
 */
package com.garvodor;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Puts an overlay icon onto another icon.
 */
public class IconOverlay
{
	/**
	 * Returns the icon with the overlay in its lower left corner; if one of them is null, the
	 * other one is returned.
	 */
	public static Icon overlay( Icon overlay, Icon icon ) {
		// When both are null, null comes back, since overlay is itself null; an AlignedIcon is
		// only built when both exist.
		if( icon == null )
			return overlay;
		if( overlay == null )
			return icon;
		return new AlignedIcon( icon, overlay, SwingConstants.SOUTH_WEST );
	}
}
