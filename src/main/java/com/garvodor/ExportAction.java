package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

public class ExportAction
	extends ActionBase2
{

	public ExportAction()
	{
		UiStrings.installAction(this, 8960);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		PopupRequest r = new PopupRequest();
		FormPopupSupport.attach(r);

		// The dialog display is posted to the event queue rather than run directly inside the
		// callback.
		FormPopupSupport.queue(false, r, () -> EventQueue.invokeLater(() -> ButtonDialog.display( r)), null);

		// display dialog
		MessageDialog.showDialog(ActionBase2.getComponent(e), UiStrings.getString(8966), r, 0, new String[] { MessageDialog.DEFAULT_OPTION }, 0, 0);
	}
}
