package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.EventListenerList;

/**
 * Registry for the current designer and its listeners.
 */
public class DesignerRegistry {
    /**
     * Static, so at most one designer is registered at a time, shared by all callers.
     */
    private static Designer designer;
    private static EventListenerList listeners = new EventListenerList();

    /**
     * get current form designer
     *
     * @return the designer
     */
    public static Designer getDesigner() {
        return designer;
    }

    /**
     * Set the designer and shared instance references.
     */
    public static void setDesigner(Designer newDesigner) {
        // Checked only when assertions are enabled. Otherwise null is stored and passed on to
        // PreferencesCache.init.
        assert newDesigner != null;

        designer = newDesigner;
        PreferencesCache.init(newDesigner);
        ActionRegistry.setResolver(new ResourceFileResolver());
    }

    /**
     * Clean up designer and the shared instance references.
     */
    public static void reset() {
        // Clears the same three references that setDesigner sets.
        designer = null;
        PreferencesCache.reset();
        ActionRegistry.setResolver(null);
    }

    /**
     * Add a PropertyChangeListener to the listener list.
     *
     * @param listener The PropertyChangeListener to be added
     * @see #removePropertyChangeListener
     */
    public static void addPropertyChangeListener(PropertyChangeListener listener) {
        // Both listener types share one EventListenerList; the class stored with each listener
        // keeps them apart.
        listeners.add(PropertyChangeListener.class, listener);
    }

    /**
     * Remove a PropertyChangeListener from the listener list. This removes a PropertyChangeListener that was registered
     * for all properties.
     *
     * @param listener The PropertyChangeListener to be removed
     * @see #addPropertyChangeListener
     */
    public static void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.remove(PropertyChangeListener.class, listener);
    }

    /**
     * Report a property change to registered listeners.
     *
     * @param source   The source of the event, or null to use this class.
     * @param property The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    public static void firePropertyChange(Object source, String property, Object oldValue, Object newValue) {
        if (source == null)
            source = DesignerRegistry.class;

        PropertyChangeEvent event = new PropertyChangeEvent(source, property, oldValue, newValue);
        // The array alternates class and listener, hence the step of 2. It is a snapshot, so
        // listeners added or removed during dispatch do not affect this loop.
        Object[] listenerList = listeners.getListenerList();
        // Process the listeners first to last, notifying those that are interested in this event.
        for (int index = 0; index < listenerList.length; index += 2) {
            if (listenerList[index] == PropertyChangeListener.class)
                ((PropertyChangeListener) listenerList[index + 1]).propertyChange(event);
        }
    }

    /**
     * Add a FormEventListener to the listener list.
     *
     * @param listener The FormEventListener to be added
     * @see #removeDesignListener
     */
    public static void addDesignListener(FormEventListener listener) {
        listeners.add(FormEventListener.class, listener);
    }

    /**
     * Remove a FormEventListener from the listener list.
     *
     * @param listener The FormEventListener to be removed
     * @see #addDesignListener
     */
    public static void removeDesignListener(FormEventListener listener) {
        listeners.remove(FormEventListener.class, listener);
    }

    /**
     * Fire a design event to registered listeners.
     *
     * @param form The {@link FormProject} model.
     */
    public static void fireDesignEvent(FormProject form) {
        Object[] listenerList = listeners.getListenerList();
        // Process the listeners first to last, notifying those that are interested in this event.
        for (int index = 0; index < listenerList.length; index += 2) {
            if (listenerList[index] == FormEventListener.class)
                ((FormEventListener) listenerList[index + 1]).handleEvent(form);
        }
    }
}
