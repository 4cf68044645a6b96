/*
 * Layer with absolute positioning that hosts designer popup menus as child panels. populateAt
 * wraps a popup in a new panel at a point and scrolls it into view. The other methods act only on
 * a popup whose parent is such a panel directly inside this layer. They move that panel, bring it
 * to the front, or remove it when the popup is hidden.
 */
package com.garvodor;

import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JPopupMenu;

class PopupLayer
	extends WatermarkPanel
	implements PopupHandler
{
	PopupLayer(final DesignerViewController designer) {
		super(designer, new NullLayout(), false);
	}

	@Override
	public void populateAt(final JPopupMenu popup, final int x, final int y) {
		PopupMenuPanel panel = new PopupMenuPanel(popup);

		NullConstraints nc = new NullConstraints();
		nc.setX(x);
		nc.setY(y);
		add(panel, nc);

		// Lays out the new panel so that getBounds below returns its real position and size.
		validate();

		Rectangle rect = panel.getBounds();
		// Scrolls with a margin of 10 scaled pixels on each side.
		rect.grow(ScaleUtil.scale(10), ScaleUtil.scale(10));
		scrollRectToVisible(rect);
	}

	@Override
	public void onPopupHidden(final JPopupMenu popup) {
		if (!canShowPopup(popup))
			return;

		Container panel = popup.getParent();

		// Repaints the old area before removing the panel, so none of it stays drawn there.
		repaint(panel.getBounds());
		remove(panel);
	}

	@Override
	public boolean canShowPopup(final JPopupMenu popup) {
		Container panel = popup.getParent();
		return panel instanceof PopupMenuPanel && panel.getParent() == this;
	}

	@Override
	public void showPopupAt(final JPopupMenu popup, final int x, final int y) {
		if (!canShowPopup(popup))
			return;

		Container panel = popup.getParent();

		// In Swing, index 0 paints on top, so a panel already at the front only needs moving.
		if (getComponent(0) == panel) {
			updatePopupAt(popup, x, y);
			return;
		}

		NullConstraints nc = new NullConstraints();
		nc.setX(x);
		nc.setY(y);
		// Re-adding at index 0 raises the panel above its siblings.
		remove(panel);
		add(panel, nc, 0);

		validate();
		panel.repaint();
	}

	@Override
	public void updatePopupAt(final JPopupMenu popup, final int x, final int y) {
		if (!canShowPopup(popup))
			return;

		Container panel = popup.getParent();

		NullLayout layout = (NullLayout) getLayout();
		NullConstraints nc = layout.getConstraints(panel);
		// Skips the relayout when the position has not changed.
		if (nc.x == x && nc.y == y)
			return;

		nc = new NullConstraints();
		nc.setX(x);
		nc.setY(y);
		// Replaces the constraints in the layout only, so the panel keeps its place in the child
		// list and its stacking order.
		layout.removeLayoutComponent(panel);
		layout.addLayoutComponent(panel, nc);
		revalidate();
	}
}
