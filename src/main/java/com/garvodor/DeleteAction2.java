/*
 * Deletes the selected form components as one undoable-style step: it reduces the selection to
 * top-level components, copies them to the clipboard, then detaches and removes each one inside
 * begin/end transaction calls on the component handlers that own them. Binding groups that were
 * selected directly are removed afterwards from their root. The action is disabled for empty
 * selections or ones holding an undeletable item.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class DeleteAction2
    extends FormAction {
    /**
     * Registers under the name "delete"; the alternate icons are only set when the designer shows
     * menu icons.
     */
    DeleteAction2(FormContext2 context) {
        super(context, "delete");
        Messages.initAction(this, 9472);
        if (DesignerRegistry.getDesigner().showMenuIcons()) {
            putValue(Action.SMALL_ICON, TreeIcons.getNodeIcon(103));
            putValue("SmallDisabledIcon", TreeIcons.getCustomIcon(103));
        }
    }

    /**
     * Needs at least one selected item, and every deletion is blocked by a single undeletable one.
     */
    @Override
    protected boolean isEnabledFor(FormSelectable[] selected) {
        return selected.length >= 1 && !ComponentDuplicator.hasUndeletable(selected);
    }

    @Override
    public void performAction(ActionEvent e, FormSelectable[] selected) {
        // get top-level components to be removed
        FormComponent[] components = ComponentDuplicator.componentsOf(selected);
        components = ComponentDuplicator.topLevelOf(components);

        // store components in clipboard
        if (components.length > 0) {
            // Copying happens before any removal, so the clipboard holds the components while they
            // are still attached to the model.
            context.copyToClipboard(ComponentTransfer.ofComponents(components));
        }

        // Every handler gets beginTransaction before the first change and endTransaction after the
        // last, so all removals below form one batch per handler.
        ComponentHandler[] owned = context.getComponentHandlers(components);
        for (ComponentHandler _owned : owned)
            _owned.beginTransaction();
        {
            FormModel model = context.getModel();
            for (FormComponent component : components) {
                // skip root component
                if (component instanceof FormRoot)
                    continue;

                // skip components already removed (e.g. child components of other container)
                if (component.getModel() != model)
                    continue;

                // notify designer delegate
                DesignerDelegates.notifyComponentRemoved(context, component);

                // unset properties that reference component
                ComponentDuplicator.detachBindings(component);

                // remove component from parent container
                FormContainer parent = component.getParent();
                // A parentless component is only touched when it has a menu bar owner; then the
                // owner's menu bar is cleared instead of removing it from a container.
                if (parent != null)
                    parent.remove(component);
                else {
                    if (ComponentDuplicator.menuBarOwnerOf(component) != null)
                        ((FormContainer) component).getMenuBarOwner().setMenuBar(null);
                }
            }

            // delete possible binding groups in selection (but not in clipboard data)
            if (selected.length > components.length) {
                // The length test above is only a cheap gate; binding groups are found by scanning
                // the raw selection, and groups with no root are left alone.
                for (FormSelectable sel : selected) {
                    if (sel instanceof FormBindingGroup) {
                        FormBindingGroup bindingGroup = (FormBindingGroup) sel;
                        if (bindingGroup.getRoot() != null)
                            bindingGroup.getRoot().removeBindingGroup(bindingGroup);
                    }
                }
            }
        }
        for (ComponentHandler _owned : owned)
            _owned.endTransaction();
    }
}
