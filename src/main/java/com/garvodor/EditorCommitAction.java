package com.garvodor;

import java.awt.event.ActionEvent;

class EditorCommitAction extends EllipsisButton {
    final ButtonEditorOwner editor;

    EditorCommitAction(ButtonEditorOwner editor, int min) {
        super(min);
        this.editor = editor;

        addActionListener(this::actionPerformed);
    }

    /**
     * The editor receives this button before editing is cancelled, then focus returns to the
     * table.
     */
    private void actionPerformed(ActionEvent e) {
        // pass this button to the FormPropertyEditor
        if (editor.propertyEditor instanceof FormPropertyEditor) {
            ((FormPropertyEditor) editor.propertyEditor).setCustomComponent(this);
        }

        // cancel table cell editing
        editor.cancelCellEditing();

        // refocus table
        editor.table.requestFocus();
    }
}
