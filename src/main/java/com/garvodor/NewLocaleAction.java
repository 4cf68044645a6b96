/*
 * Lets the user pick a locale in a LocaleDialog, adds it to the designer's MessageService and then
 * selects it. The dialog is given the service's current locales, and addLocale receives the chosen
 * locale together with the dialog's selected option.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.SwingUtilities;

/**
 * Action that lets the user choose a locale.
 *
 */
public class NewLocaleAction
	extends FormEnablingComponent
{

	public NewLocaleAction() {
		UiStrings.installAction(this, 6656);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MessageService state = designer.getMessageService();
        // windowForComponent gives null when the designer isn't inside a window, so both cursor
        // changes are guarded.
        Window frame = SwingUtilities.windowForComponent(designer);
        if (frame != null)
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The wait cursor covers the dialog's construction; the result is read right after.
        LocaleDialog dialog = new LocaleDialog(designer, state.getLocales());
        // The cursor is reset before showDialog, so the owner doesn't show a wait cursor while the
        // dialog is open.
        if (frame != null)
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Only result 0 adds the selected locale.
        if (dialog.showDialog() == 0) {
            Locale locale = dialog.getSelectedLocale();
            state.addLocale(locale, dialog.getSelectedOption(), true);
            // The selection is deferred to a later event, so it runs after the events queued while
            // adding the locale.
            EventQueue.invokeLater(() -> designer.selectLocale(locale));
        }
	}
}
