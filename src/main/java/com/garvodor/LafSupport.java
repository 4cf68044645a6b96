/*
 * Delegates to ColorUtils.isAqua, so editors ask a single place whether they need small insets.
 */
package com.garvodor;

/**
 * Look and feel dependent choices of the editors.
 */
public class LafSupport
{
	/**
	 * True where the look and feel gives small controls no room of their own (Aqua), so editors
	 * add small insets.
	 */
	public static boolean useSmallInsets() {
		return ColorUtils.isAqua();
	}
}
