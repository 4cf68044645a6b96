/*
 * Opens a property field's custom editor when an action fires. It creates a property editor and
 * seeds it with the widget's current value. The editor's component is shown in a confirm dialog,
 * or in a warning dialog when it is a plain label. Editors without a component are run as actions
 * instead.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

import javax.swing.JLabel;

class CustomEditorListener implements ActionListener {
    final PropertyField editorHost;
    private final PropertyEditorContext target;

    public CustomEditorListener(PropertyField host, PropertyEditorContext target) {
        this.editorHost = host;
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Nothing happens without an editor widget, because the value is read from it and written
        // back to it.
        if (editorHost.editorWidget == null) {
            return;
        }

        PropertyEditor editor = editorHost.createEditor();
        if (editor == null) {
            return;
        }

        if (editor instanceof FormPropertyEditor)
            ((FormPropertyEditor) editor).setValueModel(target);

        editor.setValue(editorHost.editorWidget.getValue());
        Component customEditor = editor.getCustomEditor();
        if (customEditor == null) {
            if (editor instanceof ActionListener)
                ((ActionListener) editor).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, null));
            return;
        }

        if (customEditor instanceof JLabel) {
            MessageDialog.showWarning(editorHost, editorHost.label, customEditor);
            return;
        }

        boolean ok = MessageDialog.showConfirm(editorHost, editorHost.label, customEditor);

        // Runs later on the event thread: a confirmed value is written to the widget, and the
        // editor component is removed from its parent whether or not the dialog was confirmed.
        EventQueue.invokeLater(() -> {
            if (ok) {
                Object value = editor.getValue();
                // The placeholder value becomes null only when the field owns its editor.
                if (editorHost.ownsEditor && value == FormPropertyEditor.placeholderValue)
                    value = null;
                editorHost.editorWidget.setValue(value);
            }

            // detach the custom editor component from its parent
            Container parent = customEditor.getParent();
            if (parent != null)
                parent.remove(customEditor);
        });
    }
}
