/*
 * A table cell renderer based on UnfocusedTableCellRenderer that aligns its content to the right.
 */
package com.garvodor;

import javax.swing.SwingConstants;

/**
 * A right-aligned label.
 */
@SuppressWarnings({"serial"})
class RightAlignedLabel
	extends UnfocusedTableCellRenderer
{
	RightAlignedLabel() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
}
