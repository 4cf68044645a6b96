/*
 * Vertical list of palette item labels that lives inside a scroll pane and works closely with its
 * ComponentHost2 owner. The owner's itemHandler receives item, mouse and motion events from every
 * label. The owner's items collection is kept in step with this panel's children by addItem and
 * removeItem. Layout is done by an ItemListLayout wrapped by AnimatedLayoutManager, and
 * notifyLayoutChanged reaches the inner layout through that wrapper. Settings, icon and enabled
 * changes are pushed to every child in turn.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * A scrollable panel that displays palette items in a list.
 */
class ComponentListPanel
	extends JPanel
	implements Scrollable
{
	final ComponentHost2 owner;

	ComponentListPanel(ComponentHost2 host, FormElement root) {
		super(new ItemListLayout(host));
		owner = host;
		ToggleButtonBorderUI.applyCompactBorder(this, owner.isCompact());
		AnimatedLayoutManager.install(this, FontSizeScale.REGULAR_SCALE);
		addMouseListener(owner.itemHandler);

		if (root != null)
			addItems(root);
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		JViewport viewPort = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
		// A fresh Color built from the RGB value is not a UIResource, so a later look-and-feel
		// update will not replace the viewport background with its own default.
		if (viewPort != null)
			viewPort.setBackground(ColorUtils.useNonUIResourceColors() ? new Color(getBackground().getRGB()) : getBackground());
	}

	private void addItems(FormElement root) {
		int n = root.getChildCount();
		for (int i = 0; i < n; i++)
			addItem(root.getChild(i), -1);
	}

	/**
	 * An index of -1 appends at the end, which is how addItems keeps the children in the same
	 * order as the root's children.
	 */
	ItemLabel addItem(PaletteItem node, int index) {
		ItemLabel item = new ItemLabel(owner, node);
		if (!owner.isEnabled())
			item.setEnabled(false);
		item.addItemListener(owner.itemHandler);
		item.addMouseListener(owner.itemHandler);
		item.addMouseMotionListener(owner.itemHandler);
		add(item, index);
		// Every child is also recorded in owner.items, so removeItem must undo both this and the
		// listener registrations above.
		owner.items.add(item);
		revalidate();
		return item;
	}

	void removeItem(ItemLabel item) {
		item.removeItemListener(owner.itemHandler);
		item.removeMouseListener(owner.itemHandler);
		item.removeMouseMotionListener(owner.itemHandler);
		remove(item);
		owner.items.remove(item);
		revalidate();
		repaint();
	}

	ItemLabel findItem(PaletteItem node) {
		int n = getComponentCount();
		for (int i = 0; i < n; i++) {
			// The cast assumes that every child of this panel is an ItemLabel, which holds as long
			// as children are only added through addItem.
			ItemLabel item = (ItemLabel) getComponent(i);
			if (item.node == node)
				return item;
		}
		return null;
	}

	int getItemCount() {
		return getComponentCount();
	}

	void updateSettings() {
		ToggleButtonBorderUI.applyCompactBorder(this, owner.isCompact());
		// Each child is cast to BorderedPanel here, so each one must be of that type.
		for (Component c : getComponents())
			((BorderedPanel) c).updateSettings();
	}

	void refreshItems() {
		int n = getComponentCount();
		for (int i = 0; i < n; i++)
			((ItemLabel) getComponent(i)).refreshIcon();
	}

	void setItemsEnabled(boolean enabled) {
		int n = getComponentCount();
		for (int i = 0; i < n; i++)
			getComponent(i).setEnabled(enabled);
	}

	void notifyLayoutChanged() {
		((ItemListLayout)AnimatedLayoutManager.getDelegate(this)).relayout(this);
	}

	//---- interface Scrollable -----------------------------------------------

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		int fontIncrement = ScaleUtil.scale(20);
		// One scroll unit equals the height of the first item, so a single step moves by one row.
		// An empty panel falls back to 20 scaled pixels.
		return getComponentCount() > 0 ? getComponent(0).getHeight() : fontIncrement;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		int fontIncrement = ScaleUtil.scale(100);
		Container parent = getParent();
		// One block is the visible height of the viewport, which is a page. Outside a viewport it
		// falls back to 100 scaled pixels.
		return parent != null && parent instanceof JViewport
			? ((JViewport)parent).getViewRect().height
			: fontIncrement;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Tracking the viewport width means the panel never scrolls sideways. Because height is
		// not tracked, a vertical scrollbar appears once the items are taller than the view.
		return true;
	}
}
