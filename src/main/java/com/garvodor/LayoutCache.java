/*
 * Wraps MigLayout's design-time flag, set with no particular container, so that a caller can
 * switch it on and later restore the previous value that setEnabled returns.
 */
package com.garvodor;

import net.miginfocom.layout.LayoutUtil;

/**
 * Switches MigLayout's design-time mode, in which parsed constraints keep their strings.
 */
class LayoutCache
{
	private LayoutCache() {
	}

	/**
	 * Returns the previous mode.
	 */
	static boolean setEnabled( boolean enabled ) {
		boolean old = LayoutUtil.isDesignTime( null );
		LayoutUtil.setDesignTime( null, enabled );
		return old;
	}
}
