/*
 * Answers one look-and-feel question about combo boxes by delegating to ColorUtils.isAqua.
 */
package com.garvodor;

/**
 * Look and feel traits of combo boxes.
 */
class ComboBoxUtils
{
	/**
	 * Whether the look and feel shows the selection only in the popup list and not in the closed
	 * combo box, as Aqua does.
	 */
	static boolean isPopupSelectionOnly() {
		return ColorUtils.isAqua();
	}
}
