/*
 * A popup menu that always reports itself visible. When no regular key binding consumes a key
 * press, Enter or Escape hides the owner's popup.
 */
package com.garvodor;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

class KeyClosingPopupMenu extends JPopupMenu {
	KeyClosingPopupMenu(PopupHost host) {
		owner = host;
	}

	@Override
	public boolean isVisible() {
		// Returns true whether or not the menu is on screen.
		return true;
	}

	@Override
	protected boolean processKeyBinding(KeyStroke keystroke, KeyEvent keyevent, int condition, boolean pressed) {
		if (super.processKeyBinding(keystroke, keyevent, condition, pressed))
			return true;
		// Only presses close the popup, and releases fall through unhandled.
		if (pressed) {
			int keyCode = keyevent.getKeyCode();
			// Enter or Escape closes the popup
			if (keyCode == 10 || keyCode == 27) {
				owner.setPopupVisible(false);
				return true;
			}
		}
		return false;
	}
	final PopupHost owner;
}
