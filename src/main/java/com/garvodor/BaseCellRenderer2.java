/*
 * As with any list renderer, one instance is reused for every cell. Each render call stores the
 * ranges, selection and focus of its cell for the paint that follows. An icon passed to
 * setCellIcon is used up by the next render call, so it must be set just before that cell is
 * rendered.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Cell renderer of the list or combo box that owns it. It paints the styles of values that have
 * them, and shows the icon of a value or the icon set for the next cell.
 */
abstract class BaseCellRenderer2<E>
	extends DefaultListCellRenderer
{
	private final JComponent owner;
	private ColorRange[] ranges;
	private boolean selectedItem;
	private boolean focusedItem;
	private Icon cellIcon;

	BaseCellRenderer2( JComponent owner ) {
		this.owner = owner;
	}

	JComponent getOwnerComponent() {
		return owner;
	}

	boolean isSelectedItem() {
		return selectedItem;
	}

	/**
	 * The icon of the next rendered cell, unless its value has an icon.
	 */
	void setCellIcon( Icon cellIcon ) {
		this.cellIcon = cellIcon;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		ranges = (value instanceof RangeProvider) ? ((RangeProvider) value).getRanges() : null;
		selectedItem = isSelected;
		focusedItem = cellHasFocus;
		// A value's own icon takes precedence over cellIcon. If neither exists, the icon left by
		// the super call stays.
		if( value instanceof IconCharSequence )
			setIcon( ((IconCharSequence) value).getIcon() );
		else if( cellIcon != null )
			setIcon( cellIcon );
		// Cleared on every call, so a cell icon never carries over to later cells.
		cellIcon = null;
		return this;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( ranges != null )
			TextPainter.paintText( this, g, ranges, selectedItem );
		else
			super.paintComponent( g );
	}

	/**
	 * Paints the focus border of the focused cell, for subclasses that paint the cell themselves.
	 */
	void paintSelection( Graphics g ) {
		// Nothing is painted for an unfocused cell, or when the look and feel has no such border.
		Border border = focusedItem ? UIManager.getBorder( "List.focusCellHighlightBorder" ) : null;
		if( border != null )
			border.paintBorder( this, g, 0, 0, getWidth(), getHeight() );
	}
}
