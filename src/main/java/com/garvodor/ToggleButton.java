/*
 * Action that inverts its own selected state each time it is performed.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ToggleButton
	extends BaseAction
{
	public ToggleButton() {
		super(1);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		setSelected(!isSelected());
	}
}
