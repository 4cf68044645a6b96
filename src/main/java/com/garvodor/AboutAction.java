/*
 * Registers itself under the about entry ID and, when performed, shows an About dialog with a
 * single close button over the component that fired the event.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class AboutAction extends BaseAction {

	public AboutAction() {
		ComponentFlags.addActionEntry( this, ComponentFlags.ID_ABOUT );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		MessageDialog.showDialog(
        	BaseAction.getSourceComponent( e ),
			"About JFormDesigner",
			new AboutSystemPanel( this ),
			0,
			new String[] { MessageDialog.CLOSE_TEXT },
			0,
			0
		);
	}
}
