/*
 * Bounds action that gives each selected component after the first the width read from the first
 * one, by setting the integer "width" property on that component's layout constraints. The first
 * component itself is not changed.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.event.ActionEvent;

/**
 * Resize selections to have the same width as the first one.
 */
class MatchWidthAction
    extends BoundsAction
{
    final ComponentCopier owner;

    public
    MatchWidthAction(ComponentCopier cc, FormContext2 fc, FormComponent[] selection) {
        super(cc, fc, selection);
        this.owner = cc;
        LayoutActionStrings.addActionItems(this, 1536);
    }

    protected @Override
    void performAction(ActionEvent ae, FormComponent[] selection) {
        // An empty selection fails here with an index error; with a single component, the loop has
        // nothing to change.
        FormComponent component = selection[0];
        int width = readWidth(component);
        for(int i = 1; i < selection.length; i++) {
            FormComponent fmc = selection[i];
            FormLayoutConstraints fmcl = fmc.getConstraints();
            fmcl.setPropertyInt("width", width);
        }
    }
}
