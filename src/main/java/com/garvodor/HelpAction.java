package com.garvodor;

import java.awt.event.ActionEvent;

public class HelpAction
	extends ModelBackedNode
{
	public HelpAction(FormDesigner designer) {
		super(designer);
		// Text and settings for this action are applied from ComponentFlags.
		ComponentFlags.addActionEntry(this, ComponentFlags.ID_CLOSE_PROJECT);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		model.closeProject();
	}
}
