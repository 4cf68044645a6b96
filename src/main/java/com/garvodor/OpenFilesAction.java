/*
 * Action that shows a multi-selection open dialog limited to form files, keeps its chooser state
 * in the model's preferences under "filechooser", and asks the model to open each chosen file in
 * turn.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.Preferences;

/**
 * Lets the user choose form files and opens them.
 */
public
class OpenFilesAction
    extends ModelBackedNode
{
    public OpenFilesAction(FormDesigner designer) {
        super(designer);
        ComponentFlags.addActionEntry(this, ComponentFlags.ID_OPEN_FORM);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        Preferences prefs = model.getPreferences();
        File[] files = FileChooser.create()
                .setPreferences(prefs, "filechooser")
                .setDialogTitle(ComponentFlags.getText(262))
                .setMultiSelectionEnabled(true)
                .setAcceptAllFileFilterUsed(false)
                .setFileFilter(new FormFileFilter())
                .showOpenDialog(model);
        // Nothing is opened when the dialog returns no files.
        if(files.length == 0) {
            return;
        }

        for(int i = 0; i < files.length; i++) {
            File file = files[i];
            // Only the first file gets true as the second argument, so choosing three files passes
            // true, false, false.
            model.openFile(file, i == 0);
        }
    }
}
