/*
 * Each call to getListCellRendererComponent sets up the label as usual and records the value's
 * ranges and whether the cell is selected. paintComponent then draws those ranges through
 * TextPainter instead of the label text. Values without ranges fall back to normal label painting.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer that paints the styles of values that have them, such as styled text.
 */
abstract class BaseCellRenderer
	extends DefaultListCellRenderer
{
	private ColorRange[] ranges;
	private boolean selected;

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		ranges = (value instanceof RangeProvider) ? ((RangeProvider) value).getRanges() : null;
		selected = isSelected;
		return this;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( ranges != null )
			TextPainter.paintText( this, g, ranges, selected );
		else
			super.paintComponent( g );
	}
}
