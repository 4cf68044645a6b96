/*
 * Renders tree cells through DefaultTreeCellRenderer, keeps the color ranges of values that
 * provide them, and paints those ranges itself. setHighlightSelection suppresses the focus border
 * while it is set.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer that paints styled text (values that have styles, such as a
 * {@link StyledTextBuilder}). While a drag is over the tree, the lead row shows no focus border,
 * so the drop feedback stands out.
 */
class FormTreeCellRenderer3
	extends DefaultTreeCellRenderer
	implements HighlightTreeCellRenderer
{
	private ColorRange[] ranges;
	private boolean selected;
	private boolean highlightSelection;

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel,
		boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		// Focus is passed as false while highlightSelection is set.
		super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus && !highlightSelection );
		// Ranges are reset for every cell, so a styled cell never carries over into the next one.
		ranges = (value instanceof RangeProvider) ? ((RangeProvider) value).getRanges() : null;
		selected = sel;
		return this;
	}

	/**
	 * Shows the given styled text, until the renderer is configured for the next cell.
	 */
	void setStyledText( StyledTextBuilder text ) {
		// Must be called after getTreeCellRendererComponent, which would otherwise reset the
		// ranges.
		setText( text.toString() );
		ranges = text.getRanges();
	}

	@Override
	public void setHighlightSelection( boolean highlightSelection ) {
		this.highlightSelection = highlightSelection;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( ranges != null )
			TextPainter.paintText( this, g, ranges, selected );
		else
			super.paintComponent( g );
	}
}
