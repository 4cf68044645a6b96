/*
 * A menu action that selects one form component through its ComponentMenu. Built with a null
 * component, it shows a fallback string and stays disabled.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ComponentAction2 extends BaseAction {
    final ComponentMenu owner;
    private final FormComponent component;

    ComponentAction2(ComponentMenu bean, FormComponent comp) {
        // The label is the component's name, or localized string 5127 when there is no component.
        // The tooltip formats string 5126 with that label.
        super((comp != null) ? comp.getName() : UiStrings.getString(5127));
        owner = bean;
        putValue("ShortDescription", UiStrings.getFormattedString(5126, getValue("Name")));
        setEnabled(comp != null);
        component = comp;
        if (comp != null) {
            Icon icon = bean.context.getIconProvider().loadIcon(comp.getClassName());
            // A missing class icon becomes EmptyIcon.INSTANCE only when BaseAction.useEmptyIcons()
            // is true. Otherwise SmallIcon is stored as null.
            if (icon == null && BaseAction.useEmptyIcons()) {
                icon = EmptyIcon.INSTANCE;
            }
            putValue("SmallIcon", icon);
        }
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        owner.selectComponent(component);
    }
}
