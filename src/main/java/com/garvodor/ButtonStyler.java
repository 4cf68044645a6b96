/*
 * One instance serves as both the mouse and the item listener of a button, and apply switches
 * content area and border together. Entering shows the face, leaving keeps it only when selected,
 * and selection events follow the new state.
 */
package com.garvodor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Shows the face of a segment button only while the mouse is over it or while it is selected.
 */
public class ButtonStyler
	extends MouseAdapter
	implements ItemListener
{
	public static void apply( AbstractButton button, boolean highlighted ) {
		button.setContentAreaFilled( highlighted );
		button.setBorderPainted( highlighted );
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		apply( (AbstractButton) e.getSource(), true );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		AbstractButton button = (AbstractButton) e.getSource();
		apply( button, button.isSelected() );
	}

	@Override
	public void itemStateChanged( ItemEvent e ) {
		// Deselecting while the mouse is over the button hides the face until the mouse enters
		// again.
		apply( (AbstractButton) e.getSource(), e.getStateChange() == ItemEvent.SELECTED );
	}
}
