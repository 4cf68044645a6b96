/*
 * Action that asks the node's model to activate the designer; its entry is added with
 * addActionEntry under ID_ACTIVATE_DESIGNER.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ActivateDesignerAction extends ModelBackedNode {
    public ActivateDesignerAction(FormDesigner fd) {
        super(fd);
        ComponentFlags.addActionEntry(this,ComponentFlags.ID_ACTIVATE_DESIGNER);
        // Starts disabled, so it cannot be triggered until enabled elsewhere.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        model.activateDesigner();
    }
}
