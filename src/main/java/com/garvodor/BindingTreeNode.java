/*
 * Declares what each node of a tree of properties must supply, grouped into presentation text,
 * colors and icons; the value's type, editor and choices; actions; key resolution along a path of
 * nodes; child nodes and visibility; the value itself with its set, modified, default and flag
 * states; persistence flags; and expansion. Every member is abstract, so implementations decide
 * how values are stored and resolved.
 */
package com.garvodor;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;

public interface BindingTreeNode {
    // Presentation information
    String getName();
    String getDisplayName();
    StyledTextBuilder getEditor();
    String getCategory();
    String getShortDescription();
    String getLongDescription();
    Color getForeground();
    Color getBackground();
    Icon getIcon();
    Icon getSmallIcon();
    String getTitle();

    // Property information
    Class<?> getValueType();
    Class<?> getComponentType();
    PropertyEditor getPropertyEditor();
    Validator2<String> getChoices();

    Action[] getActions();

    // Support for value resolution
    ActionList resolveKey(BindingTreeNode[] path);

    // Aggregation support
    BindingTreeNode[] getChildren();
    boolean isVisible();

    // Property management
    boolean isEditable();
    boolean isReadOnly();
    Object getValue();
    void setValue(Object value);
    boolean isValueSet();
    String getDefaultText();
    Object[] getOptions();
    Icon[] getOptionIcons(Object[] values);
    Comparator<Object> getComparator();
    boolean isRequired();
    boolean isHidden();
    boolean isDeprecated();
    boolean isExpert();
    boolean isCollapsible();
    void reset();
    boolean isModified();
    void markClean();

    // Persistence information
    boolean isTransient();
    boolean isSerializable();

    // Tree state
    void setExpanded(boolean isExpanded);
}
