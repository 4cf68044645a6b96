/*
 * Declares a factory for binding editing: it creates designer and structure panels, turns one or
 * more binding groups into BindingTreeNode arrays and nodes back into an ActionList, supplies
 * property descriptors, checks and removes a component's bindings, and renders a binding's node
 * and value as StyledTextBuilder text.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.PropertyDescriptor;

/**
 * Both createBindingEditors overloads return BindingTreeNode arrays. One takes a single binding
 * group and the other several.
 */
public interface BindingEditorFactory {
    void initialize();

    FormModelListener createDesignerPanel(FormContext2 context2);

    NoOpFormListener createStructurePanel(FormContext2 context2);

    BindingTreeNode[] createBindingEditors(FormContext2 context2, FormBindingGroup group);

    BindingTreeNode[] createBindingEditors(FormContext2 context2, FormBindingGroup[] groups);

    PropertyDescriptor[] getPropertyDescriptors(BeanInfoProvider beanInfoProvider);

    ActionList buildBindingGroup(BindingTreeNode[] propertyInfo2s);

    boolean hasBindings(FormComponent formComponent);

    void removeComponent(FormComponent formComponent);

    StyledTextBuilder createBindingNode(FormBinding formBinding);

    StyledTextBuilder createBindingValue(FormBinding formBinding);
}
