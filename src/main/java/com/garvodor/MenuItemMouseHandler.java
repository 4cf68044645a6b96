package com.garvodor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

class MenuItemMouseHandler
		extends MouseAdapter {
	private final AbstractButton button;

	boolean skipNextClick;

	//---- constructors ---------------------------------------------------------

	public MenuItemMouseHandler(AbstractButton button) {
		// The button is cast to MenuElement when the selection path is extended.
		assert (button instanceof MenuElement);

		this.button = button;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		// Coordinates are relative to the button, so this filters releases that ended outside it.
		if (x < 0 || x >= button.getWidth() ||
				y < 0 || y >= button.getHeight())
			// released outside of button
			return;

		// no matter whether doClick() is called, the menu gets hidden
		MenuSelectionManager.defaultManager().clearSelectedPath();

		// click only if not marked to be skipped
		if (!skipNextClick)
			button.doClick(0);

		// The skip flag covers one release only.
		skipNextClick = false;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] path = manager.getSelectedPath();
		if (path.length > 0) {
			// on entered, select item from parent that is in selection
			Component parent = button.getParent();
			int parentIndex = MenuButton.indexOfElement(path, parent);
			// The button may sit one level below a menu element in the path; that intermediate
			// parent is then added first.
			if (parentIndex < 0) {
				// parent not in selection, try its parent
				parentIndex = MenuButton.indexOfElement(path, parent.getParent());
				if (parentIndex >= 0) {
					// update selection
					path = MenuButton.extendPath(path, parentIndex, (MenuElement) parent);
					parentIndex++;
				}
			}
			// select entered item
			if (parentIndex >= 0)
				manager.setSelectedPath(MenuButton.extendPath(path, parentIndex, (MenuElement) button));
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] path = manager.getSelectedPath();
		// Keeps at least one element, dropping only the deepest selection.
		if (path.length > 1)
			manager.setSelectedPath(MenuButton.removeLastElement(path));
	}
}
