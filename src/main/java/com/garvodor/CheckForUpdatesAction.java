/*
 * Menu action that starts an update check and shows its result in a message dialog. The request is
 * attached and queued with the proxy settings, and its callback grows the dialog on the event
 * thread.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

public class CheckForUpdatesAction
	extends BaseAction
{

	public CheckForUpdatesAction()
	{
		UiStrings.installAction(this, 8960);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The request is also the dialog's message, so notifyChanged on it can enlarge the dialog
		// when its content changes.
		PopupRequest r = new PopupRequest();
		FormPopupSupport.attach(r);

		// The dialog display is posted to the event queue rather than run directly inside the
		// callback.
		FormPopupSupport.queue(false, r, () -> EventQueue.invokeLater(() -> ChangeNotifier.notifyChanged( r)), UpdatePage.getProxySettings());

		// display dialog
		MessageDialog.showDialog(BaseAction.getSourceComponent(e), UiStrings.getString(8966), r, 0, new String[] { MessageDialog.OK_TEXT }, 0, 0);
	}
}
