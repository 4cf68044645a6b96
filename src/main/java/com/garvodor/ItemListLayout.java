/*
 * Lays out palette items in a grid. Every cell gets the largest preferred width and the largest
 * preferred height among the children. The column count is how many cells plus gaps fit into the
 * inner width, and the children fill the grid row by row. The gap is 2 scaled pixels, or none when
 * the host is compact; relayout forces a new layout pass after that setting changes.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the items of a palette category in a grid of equal cells, as many columns as fit into
 * the width of the category; a compact palette uses no gaps between the cells.
 */
class ItemListLayout
	implements LayoutManager
{
	private final ComponentHost2 host;

	ItemListLayout( ComponentHost2 host ) {
		this.host = host;
	}

	/**
	 * Lays the container out again, e.g. after the palette became compact.
	 */
	void relayout( Container parent ) {
		// invalidate must come first, because validate only lays out containers that are marked
		// invalid.
		parent.invalidate();
		parent.validate();
		parent.repaint();
	}

	private int getGap() {
		return host.isCompact() ? 0 : ScaleUtil.scale( 2 );
	}

	private Dimension getCellSize( Container parent ) {
		Dimension cell = new Dimension();
		for( Component c : parent.getComponents() ) {
			Dimension size = c.getPreferredSize();
			cell.width = Math.max( cell.width, size.width );
			cell.height = Math.max( cell.height, size.height );
		}
		return cell;
	}

	private int getColumns( Container parent, Dimension cell ) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int gap = getGap();
		// Each column after the first needs cell + gap, so adding one gap to the width also counts
		// the last column. E.g. width 100, cell 30 and gap 2 give 102 / 32 = 3 columns. There is
		// always at least one column, even in a container narrower than a cell.
		return (cell.width > 0) ? Math.max( 1, (width + gap) / (cell.width + gap) ) : 1;
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		Dimension cell = getCellSize( parent );
		int count = parent.getComponentCount();
		// Before the container has a width, all items go into one row; an empty container still
		// counts as one column.
		int columns = (parent.getWidth() > 0) ? getColumns( parent, cell ) : Math.max( 1, count );
		// Rounds up, e.g. 7 items in 3 columns need 3 rows.
		int rows = (count + columns - 1) / columns;
		int gap = getGap();
		Insets insets = parent.getInsets();
		// The trailing gap is dropped, and max(0, ...) keeps an empty container at zero size
		// instead of -gap.
		return new Dimension(
			insets.left + insets.right + Math.max( 0, columns * (cell.width + gap) - gap ),
			insets.top + insets.bottom + Math.max( 0, rows * (cell.height + gap) - gap ) );
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		Dimension cell = getCellSize( parent );
		Insets insets = parent.getInsets();
		// The minimum is a single cell plus the insets.
		return new Dimension( insets.left + insets.right + cell.width, insets.top + insets.bottom + cell.height );
	}

	@Override
	public void layoutContainer( Container parent ) {
		Dimension cell = getCellSize( parent );
		int columns = getColumns( parent, cell );
		int gap = getGap();
		Insets insets = parent.getInsets();
		// Cells are stretched to share the inner width evenly, so they may be wider than the
		// preferred cell. E.g. inner width 100, 3 columns and gap 2 give (100 - 4) / 3 = 32.
		int width = (parent.getWidth() - insets.left - insets.right - (columns - 1) * gap) / columns;
		Component[] components = parent.getComponents();
		for( int i = 0; i < components.length; i++ ) {
			int x = insets.left + (i % columns) * (width + gap);
			int y = insets.top + (i / columns) * (cell.height + gap);
			components[i].setBounds( x, y, width, cell.height );
		}
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
	}
}
