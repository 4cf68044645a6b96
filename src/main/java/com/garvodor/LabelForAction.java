/*
 * An action that sets the labelFor property of each of its owner's selected components to a
 * FormReference naming compName, or to null when compName is null.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class LabelForAction extends BaseAction {
    final FormOwner owner;
    private final String compName;

    LabelForAction(FormOwner bean, String name, Icon icon, String compName) {
        super(name, icon, 2);
        owner = bean;
        this.compName = compName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The check runs before any change, so a refused edit leaves every selected component
        // untouched.
        if (!owner.context.canModify()) {
            return;
        }
        for (FormComponent component : owner.selectedComponents) {
            // Each component gets its own new FormReference.
            ComponentDuplicator.setProperty(component, "labelFor", compName != null ? new FormReference(compName) : null);
        }
    }
}
