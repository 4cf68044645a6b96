package com.garvodor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Updates the title of a {@link Frame} or {@link Dialog} with
 * the actual width and height of the window. The title found at the
 * first resize is kept as base title.
 *
 */
class WindowTitleUpdater
	extends ComponentAdapter
{
	/** The base title without the size */
	private String baseTitle;

	/**
	 * Adjusts the title when the window was resized. Supports only
	 * {@link Frame} and {@link Dialog}.
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		// The source must be a Window; windows other than Frame and Dialog are left unchanged.
		Window aw = (Window) e.getSource();
		// The base title is read only at the first resize; titles set later are overwritten rather
		// than re-read.
		if (aw instanceof Frame) {
			// Init base title
			if (baseTitle == null)
				baseTitle = StringUtils.defaultString(((Frame) aw).getTitle(), "");

			// Write the title
			((Frame) aw).setTitle(buildTitle(aw));
		} else if (aw instanceof Dialog) {
			// Init base title
			if (baseTitle == null)
				baseTitle = StringUtils.defaultString(((Dialog) aw).getTitle(), "");

			// Write the title
			((Dialog) aw).setTitle(buildTitle(aw));
		}
	}

	/**
	 * Builds the title with outer and inner size.
	 */
	private String buildTitle(Window aw) {
		Insets margin = aw.getInsets();
		int wouter = aw.getWidth();
		int houter = aw.getHeight();
		// An 800x600 window with insets top 30 and left, right and bottom 8 gives "Title 800x600
		// (784x562)".
		int winner = wouter - margin.left - margin.right;
		int hinner = houter - margin.top - margin.bottom;

		StringBuilder builder = new StringBuilder();
		builder.append(baseTitle);
		builder.append(' ');
		builder.append(wouter);
		builder.append('x');
		builder.append(houter);
		builder.append(' ');
		builder.append('(');
		builder.append(winner);
		builder.append('x');
		builder.append(hinner);
		builder.append(')');
		return builder.toString();
	}

}
