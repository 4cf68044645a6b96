package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;

class TabTitleProperty
		extends PropertyEditorBase {
	private final FormContext2 owner;
	private final FormLayoutConstraints constraints;
	private final JTabbedPane tabbedPane;
	private final int tabIndex;

	TabTitleProperty(FormContext2 owner, FormLayoutConstraints constraints, JTabbedPane tabbedPane, int tabIndex) {
		this.owner = owner;
		this.constraints = constraints;
		this.tabbedPane = tabbedPane;
		this.tabIndex = tabIndex;

		setValue(constraints.getProperty("title"));
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		if (value instanceof FormMessage) {
			return owner.formatMessage((FormMessage) value);
		} else
			return (value != null) ? value.toString() : "";
	}

	@Override
	public void setAsText(String text) {
		Object value = text;
		Object oldValue = getValue();
		if (oldValue instanceof FormMessage) {
			// For message-backed titles the text is stored in the message, and a new FormMessage
			// with the same base name and key becomes the value, so setValue gets a different
			// object.
			FormMessage oldMessage = (FormMessage) oldValue;

			// store the new text for the message
			owner.setMessageText(oldMessage, text);

			// create a message that references the new value
			value = new FormMessage(oldMessage.getBaseName(), oldMessage.getKey());
		}
		setValue(value);
	}

	/**
	 * Writes the current value back to the constraints on every call, so the title is applied
	 * whenever this is checked.
	 */
	@Override
	public boolean isModified() {
		// always modified (values are not compared)
		constraints.setProperty("title", getValue());
		return true;
	}

	@Override
	public Font getFont() {
		return tabbedPane.getFont();
	}

	@Override
	public int indexAt(int rowHeight, Point offset) {
		Rectangle tabBounds = tabbedPane.getBoundsAt(tabIndex);
		// 2 is returned when the tab has no bounds; 0 after offset has been filled in.
		if (tabBounds == null)
			return 2;

		int tabPlacement = tabbedPane.getTabPlacement();
		if ((tabPlacement == JTabbedPane.LEFT || tabPlacement == JTabbedPane.RIGHT) ||
				(tabbedPane.getTabRunCount() > 1)) {
			// if tabs are placed horizontally on multiple rows (or vertically),
			// then center the title
			FontMetrics fm = tabbedPane.getFontMetrics(tabbedPane.getFont());
			int textWidth = fm.stringWidth(getAsText());
			// Example: tab at x 40, width 100 and text 60 wide give offset.x 60.
			offset.x = tabBounds.x + (tabBounds.width - textWidth) / 2;
		} else {
			// tabs placed horizontally on a single row -> align left
			offset.x = tabBounds.x + 5;
		}

		// Vertically centered: tab height 24 and row height 16 give tabBounds.y + 4.
		offset.y = tabBounds.y + (tabBounds.height - rowHeight) / 2;

		return 0;
	}
}
