/*
 * Toggle button whose UI is always ColoredToggleButtonUI. It repaints whenever the section's
 * spinner model changes, so the shown number stays current.
 */
package com.garvodor;

import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;

/**
 * Toggle button that heads a section, painted by {@link ColoredToggleButtonUI}; its arrow points
 * down while the section is expanded (selected), and the number of the section's item shows at
 * the right.
 */
class SectionButton
	extends JToggleButton
{
	final Section section;

	SectionButton( String text, Section section ) {
		super( text );
		this.section = section;
		// The listener is never removed, so the model keeps this button reachable for as long as
		// the model lives.
		section.item.addChangeListener( e -> repaint() );
	}

	@Override
	public void updateUI() {
		// Ignores the look and feel's button UI. JToggleButton's constructor calls this before
		// section is assigned.
		setUI( new ColoredToggleButtonUI() );
	}

	boolean isArrowRotated() {
		return isSelected();
	}

	/**
	 * A section; its item holds the number shown on the button.
	 */
	static class Section
	{
		final SpinnerNumberModel item;

		Section( SpinnerNumberModel item ) {
			this.item = item;
		}
	}
}
