/*
 * Property editor for an event handler method name that checks a new name before storing it and
 * builds its tooltip from the owner's event data; acting as its own factory, it hands out fresh
 * editors bound to the same owner.
 */
package com.garvodor;

import java.beans.PropertyEditor;

class EventHandlerPropertyEditor
   extends ObjectPropertyEditor
   implements EditorFactory
{
    final EventMethodProperty owner;

    EventHandlerPropertyEditor(EventMethodProperty owner) {
        this.owner = owner;
    }


    // EditorFactory

    @Override
    public PropertyEditor createEditor() {
        return new EventHandlerPropertyEditor(owner);
    }


    // PropertyEditor

    @Override
    public void setAsText(String s) {
        // Only a changed name is checked, so re-entering the current text skips checkHandlerName.
        if (!s.equals(getAsText()))
            EventMethodProperty.checkHandlerName(s);
        setValue(s);
    }

    @Override
    public String getToolTipText() {
        return ColorUtils.buildTooltip(
           "Listener", owner.event.getListener(),
           "Listener Method", owner.event.getListenerMethod(),
           "Property Name", owner.event.getPropertyName(),
           "Handler Method", owner.event.getHandler(),
           "Pass Parameters", owner.event.getPassParams());
    }
}
