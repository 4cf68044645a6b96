package com.garvodor;

import java.awt.event.ActionEvent;

public class HelpAction
	extends ModelBackedNode
{
	public HelpAction(FormDesigner designer) {
		super(designer);
		// Text and settings for this action are applied from MenuStrings.
		MenuStrings.addActionEntry(this, 13312);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BindingsPanel.showHelp();
	}
}
