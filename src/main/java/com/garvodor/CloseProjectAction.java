/*
 * Action node that, when performed, closes the project through the inherited model; it is
 * registered under ID_CLOSE_PROJECT.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class CloseProjectAction
	extends ModelBackedNode
{
	public CloseProjectAction(FormDesigner designer) {
		super(designer);
		// Text and settings for this action are applied from ComponentFlags.
		ComponentFlags.addActionEntry(this, ComponentFlags.ID_CLOSE_PROJECT);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		model.closeProject();
	}
}
