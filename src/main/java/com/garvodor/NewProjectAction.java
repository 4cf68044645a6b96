/*
 * Opens a ProjectPropertiesDialog on a new Project made with null, and on OK hands that project to
 * the model's apply. The constructor registers the action through ComponentFlags.addActionEntry.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Shows a ProjectPropertiesDialog and applies the edited project to the model.
 */
public class NewProjectAction extends ModelBackedNode
{
    public NewProjectAction(FormDesigner forms) {
	super( forms);

	ComponentFlags.addActionEntry(this, ComponentFlags.ID_NEW_PROJECT);
    }

    public void actionPerformed(ActionEvent event) {
        // The dialog edits a fresh project. The model changes only if the dialog closes with OK.
        Project example = new Project(null);
	ProjectPropertiesDialog dialog = new ProjectPropertiesDialog(model, example);
	if (dialog.showDialog() != JOptionPane.OK_OPTION)
	    return;

	model.apply(example);
    }
}
