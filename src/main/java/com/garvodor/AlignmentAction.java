package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Sets the enabled state of one entry of the table's model.
 */
class AlignmentAction extends BaseAction {
    private final boolean enabled;
    private final int index;

    final FormSurface owner;


    AlignmentAction(FormSurface designer, boolean enable, int index) {
        owner = designer;
        Messages.initAction( this, enable ? 6144 : 6400 );
        enabled = enable;
        this.index = index;
    }

    /**
     * Commit the table's pending edit first, so the edited value reaches the model before this
     * entry's enabled state is changed.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Commit any pending edit in the table.
        owner.propertyTable.stopEditing();

        // The table's model must be a PropertyEditorRegistry; any other model throws
        // ClassCastException here.
        PropertyEditorRegistry registry = (PropertyEditorRegistry) owner.propertyTable.getModel();
        registry.setEnabledAt(index, enabled);
    }
}
