package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/**
 * Listener that repaints a text component with a selection when its focus
 * changes.
 */
final class SelectionRepaintListener implements FocusListener {
	final JTextComponent textComponent;

	SelectionRepaintListener(JTextComponent textComponent) {
		this.textComponent = textComponent;
	}

	@Override
	public void focusGained(FocusEvent e) {
		repaintIfSelected();
	}
	@Override
	public void focusLost(FocusEvent e) {
		repaintIfSelected();
	}

	/**
	 * Repaints the text component if there is a selection. Does nothing
	 * otherwise.
	 */
	void repaintIfSelected() {
		// Equal start and end mean nothing is selected, so a focus change alters nothing visible
		// and the repaint is skipped.
		if(textComponent.getSelectionStart() != textComponent.getSelectionEnd()) {
			textComponent.repaint();
		}
	}
}
