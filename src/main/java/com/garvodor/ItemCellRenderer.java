/*
 * Renders the nodes of an ItemTree. A ValueTreeNode is drawn by one shared ItemGrid, whose fields
 * are reset on each call and which paints every value into a cell through a CellRendererPane; any
 * other value goes to the inherited renderer. The grid's preferred size is the tree's cell size
 * times the column count and the node's pageCount. When the tree has no item renderer,
 * DefaultItemRenderer turns each value into a label, taking the images of ComponentItemList
 * entries from a cache that holds its binding keys weakly.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.WeakHashMap;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeCellRenderer;

/**
 * Cell renderer of an {@link ItemTree}: a node that holds values is shown as a grid of cells, one
 * for each value, with the selected value highlighted; other nodes are shown as usual. The cells
 * use the tree's item renderer; without one, an image resource shows its image, other values their
 * text.
 */
class ItemCellRenderer
	extends FormTreeCellRenderer3
{
	private final ItemTree itemTree;
	private final ItemGrid grid = new ItemGrid();
	private final DefaultItemRenderer defaultItemRenderer = new DefaultItemRenderer();
	/**
	 * Keys are held weakly, so an entry goes away once its binding is no longer referenced
	 * elsewhere. Bindings without a usable image are never stored (see getImage).
	 */
	private final WeakHashMap<ComponentBinding, Icon> images = new WeakHashMap<>();

	ItemCellRenderer( ItemTree itemTree ) {
		this.itemTree = itemTree;
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel,
		boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		if( !(value instanceof ValueTreeNode) )
			return super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );

		ValueTreeNode<?> node = (ValueTreeNode<?>) value;
		int columns = itemTree.columnsFor( node );
		// The one grid is reused for every node, so these fields must be set here before the tree
		// paints it, because paintComponent reads them.
		grid.node = node;
		grid.columns = columns;
		// -1 means no highlighted cell: only the node that the tree holds as selectedItem shows
		// its selected value.
		grid.selectedIndex = (node == itemTree.selectedItem) ? itemTree.selectedIndex : -1;
		// E.g. 4 columns, a 32x32 cell size and a pageCount of 3 give a preferred size of 128x96.
		grid.setPreferredSize( new Dimension( columns * itemTree.cellSize.width,
			itemTree.pageCount( node, columns ) * itemTree.cellSize.height ) );
		return grid;
	}

	private Icon getImage( ComponentItemList list, int index ) {
		ComponentBinding binding = list.getBinding( index );
		if( binding == null )
			return null;
		// computeIfAbsent stores nothing when the function returns null, so a binding without a
		// loadable image is tried again on the next paint.
		return images.computeIfAbsent( binding, b -> {
			// The binding's url is used when present; otherwise the image is loaded from its file
			// path.
			ImageIcon image = (b.url != null) ? new ImageIcon( b.url ) : new ImageIcon( b.file.getPath() );
			// An image that did not load has no positive width, so it counts as no image and the
			// label falls back to text.
			return (image.getIconWidth() > 0) ? image : null;
		} );
	}

	//---- class ItemGrid -----------------------------------------------------

	private class ItemGrid
		extends JComponent
	{
		private final CellRendererPane rendererPane = new CellRendererPane();
		ValueTreeNode<?> node;
		int columns;
		int selectedIndex;

		ItemGrid() {
			// Adding the pane as a child lets it paint the cell components without those
			// components joining this grid.
			add( rendererPane );
		}

		@Override
		protected void paintComponent( Graphics g ) {
			TreeCellRenderer itemRenderer = itemTree.getItemRenderer();
			int width = itemTree.cellSize.width;
			int height = itemTree.cellSize.height;
			int count = node.getCount();
			for( int i = 0; i < count; i++ ) {
				boolean selected = (i == selectedIndex);
				// The tree's item renderer is asked as it would be for a leaf that is collapsed,
				// has no row (-1) and has no focus.
				Component c = (itemRenderer != null)
					? itemRenderer.getTreeCellRendererComponent( itemTree, node.getValue( i ), selected, false, true, -1, false )
					: defaultItemRenderer.configure( node, i, selected );
				// Value i goes to column i % columns and row i / columns. E.g. i = 7 with 3
				// columns and 32x20 cells is painted at (32, 40).
				rendererPane.paintComponent( g, c, this, (i % columns) * width, (i / columns) * height, width, height, true );
			}
		}
	}

	//---- class DefaultItemRenderer ------------------------------------------

	private class DefaultItemRenderer
		extends JLabel
	{
		DefaultItemRenderer() {
			setHorizontalAlignment( SwingConstants.CENTER );
			// Opaque, so that the selection or tree background set in configure is actually
			// painted.
			setOpaque( true );
		}

		Component configure( ValueTreeNode<?> node, int index, boolean selected ) {
			Object value = node.getValue( index );
			// Only a ComponentItemList can supply images; values of any other node get text only.
			Icon image = (node instanceof ComponentItemList) ? getImage( (ComponentItemList) node, index ) : null;
			// BinaryEncodable values show their name. Other values show their string form, which
			// is "null" for a null value.
			String text = (value instanceof BinaryEncodable) ? ((BinaryEncodable) value).getName() : String.valueOf( value );
			setIcon( image );
			// Only the part after the last '/' is shown, e.g. "icons/open.png" becomes "open.png".
			// With no '/', lastIndexOf gives -1 and the whole text stays. The tooltip keeps the
			// full text.
			setText( (image != null) ? null : text.substring( text.lastIndexOf( '/' ) + 1 ) );
			setToolTipText( text );
			// Unselected cells take the tree's own background rather than the renderer's
			// non-selection color.
			setBackground( selected ? getBackgroundSelectionColor() : itemTree.getBackground() );
			setForeground( selected ? getTextSelectionColor() : getTextNonSelectionColor() );
			setFont( itemTree.getFont() );
			return this;
		}
	}
}
