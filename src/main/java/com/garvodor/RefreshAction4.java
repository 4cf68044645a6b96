package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Refreshes the designer and updates its view.
 */
class RefreshAction4
	extends BaseAction
{
	final FormDesigner designer;

	RefreshAction4( FormDesigner designer ) {
		super();
		this.designer = designer;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		designer.refresh();
		designer.updateView();
	}
}
