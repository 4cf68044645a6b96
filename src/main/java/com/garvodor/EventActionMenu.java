/*
 * Builds an inline menu of event-handler actions for one or more form components. On the first
 * refresh it gathers the event sets that every target's bean info offers, applies overrides for
 * the first component's class, and splits them into non-expert, common and expert groups.
 * Non-expert listener methods become a flat name-sorted group, common sets become items or per-set
 * actions in a submenu, and expert sets go into an "Expert" submenu. addEventHandler separately
 * runs a dialog that edits an existing FormEvent.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.Action;
import javax.swing.JOptionPane;

//
// Action that turns into a menu for specifying an event handler.
// @see EventSetAction
//
public class EventActionMenu extends ActionList {
    private static final String PASS_PARAMS_KEY = "addevent.passparams";
    private static final String GOTO_METHOD_KEY = "addevent.gotomethod";

    private static final EventSetDescriptor[] NO_DESCRIPTORS = new EventSetDescriptor[0];
    /**
     * Compares simple listener type names, so the package of the listener type plays no part in
     * the order.
     */
    private static final Comparator<EventSetDescriptor> LISTENER_TYPE_ORDER =
        (a, b) -> StringUtils.unqualifiedClassName(a.getListenerType())
            .compareTo(StringUtils.unqualifiedClassName(b.getListenerType()));
    static final Comparator<Method> METHOD_NAME_ORDER =
        (a, b) -> a.getName().compareTo(b.getName());
    /**
     * Casts NAME to String, so each action in a sorted group needs a non-null String name.
     */
    private static final Comparator<Action> ACTION_NAME_ORDER =
        (a, b) -> ((String)a.getValue(Action.NAME))
            .compareTo((String)b.getValue(Action.NAME));

    final FormContext2 context;
    final FormComponent[] components;

    private EventSetDescriptor[] allEvents;
    private EventSetDescriptor[] nonExpertEvents;
    private EventSetDescriptor[] commonEvents;
    private EventSetDescriptor[] expertEvents;
    /**
     * Holds bare listener names and listener-plus-method keys joined by a dot, filled from the
     * components' existing events in init().
     */
    HashSet<String> handlerKeys;

    public EventActionMenu(FormContext2 context, FormComponent[] components) {
        setInline(true);
        this.context = context;
        this.components = components;
        LocalizedText.apply(this, 512);
    }

    // Populate the menu with list of events this component can handle.
    @Override
    protected void refreshActions() {
        // Actions are built once; later calls return early and keep the first build.
        if (getActionCount() > 0) {
            // already populated
            return;
        }

        // collect events lazily
        if (allEvents == null)
            init();

        // Stop if none available.
        if (allEvents.length == 0) {
            // With no event sets the whole menu is disabled and left empty.
            setEnabled(false);
            return;
        }

        // 1. One action for each method of the non-expert event listener interfaces.
        if (nonExpertEvents.length > 0) {
            ArrayList<EventListenerMenuItem> methodActions = new ArrayList<>();
            for (EventSetDescriptor ev : nonExpertEvents) {
                // Every method of every non-expert set gets its own item, so a set with three
                // methods adds three entries.
                for (Method mth : ev.getListenerMethods())
                    methodActions.add(new EventListenerMenuItem(this, ev, mth, true));
            }
            EventListenerMenuItem[] actions =
                methodActions.toArray(new EventListenerMenuItem[methodActions.size()]);
            Arrays.sort(actions, ACTION_NAME_ORDER);
            addGroup(actions);
        }

        // 2. Common event listener interfaces; those with multiple methods get a sub menu.
        addEventGroup(commonEvents, null);

        // 3. Expert event listener interfaces in a sub menu.
        addEventGroup(expertEvents, "Expert");
    }

    private void addEventGroup(EventSetDescriptor[] group, String trPath) {
        // A null path is used for the common group; the submenu is added even when the group is
        // empty.
        ActionList menu = new ActionList(trPath);
        for (EventSetDescriptor e : group) {
            Method[] m = e.getListenerMethods();
            // Single-method sets become a direct item; sets with more methods become an
            // EventSetAction.
            menu.addAction((m.length == 1)
                ? new EventListenerMenuItem(this, e, m[0], true)
                : new EventSetAction(this, e));
        }
        addAction(menu);
    }

    // Collect information about the targeted component + the events it can generate.
    private void init() {
        allEvents = collectCommonEvents();
        // Overrides for the first component's class are applied before the split, so the grouping
        // sees their effect.
        EventSetFilter.applyOverrides(
            context.getBeanInfoManager().getEventSetOverrides(components[0].getClassName()), allEvents);
        nonExpertEvents = EventSetFilter.nonExpert(allEvents);
        commonEvents = EventSetFilter.common(allEvents);
        expertEvents = EventSetFilter.expert(allEvents);

        // Remember listeners and listener methods that the components already handle.
        handlerKeys = new HashSet<>();
        for (FormComponent c : components) {
            for (FormEvent e : c.getEvents()) {
                handlerKeys.add(e.getListener());
                handlerKeys.add(e.getListener() + '.' + e.getListenerMethod());
            }
        }
    }

    // Returns the event sets that all target components have, sorted by listener type name.
    private EventSetDescriptor[] collectCommonEvents() {
        // An empty component array yields no events.
        if (components.length == 0)
            return NO_DESCRIPTORS;

        EventSetDescriptor[] events = getEventSetDescriptors(components[0].getClassName());
        if (components.length > 1) {
            // mapA holds the descriptors shared by all components seen so far, keyed by listener
            // class, and keeps the first component's descriptor objects. Example: if component 0
            // has Action, Focus and Mouse sets and component 1 has Focus and Key, mapA ends with
            // only Focus.
            HashMap<Class<?>, EventSetDescriptor> mapA = new HashMap<>(32);
            for (EventSetDescriptor e : events)
                mapA.put(e.getListenerType(), e);

            for (int i = 1; i < components.length; i++) {
                EventSetDescriptor[] otherEvents = getEventSetDescriptors(components[i].getClassName());
                // The very same array adds no new constraint, so the intersection step is skipped.
                if (otherEvents == events)
                    continue;

                HashMap<Class<?>, EventSetDescriptor> mapB = new HashMap<>(32);
                for (EventSetDescriptor e : otherEvents) {
                    EventSetDescriptor outer = mapA.get(e.getListenerType());
                    if (outer != null)
                        mapB.put(e.getListenerType(), outer);
                }

                mapA = mapB;
            }
            events = mapA.values().toArray(new EventSetDescriptor[mapA.size()]);
        }

        // Copies before sorting so the array returned by the bean info is not reordered when there
        // is only one component.
        EventSetDescriptor[] clone = new EventSetDescriptor[events.length];
        System.arraycopy(events, 0, clone, 0, events.length);
        Arrays.sort(clone, LISTENER_TYPE_ORDER);
        return clone;
    }

    private EventSetDescriptor[] getEventSetDescriptors(String clz) {
        BeanInfoEx bi = context.getBeanInfoManager().getBeanInfoByName(clz);
        EventSetDescriptor[] events = null;
        if (bi != null)
            events = bi.getEventSetDescriptors();
        // A class with no bean info or no event sets counts as having none, which empties the
        // intersection.
        return (events != null) ? events : NO_DESCRIPTORS;
    }

    //--- Dialogs -----------------------------------------------------------------------------

    public static void addEventHandler(Component comp, FormContext2 context, FormComponent[] components, FormEvent event) {
        // Does nothing when the form's source cannot be edited.
        if(!context.isSourceEditable())
            return;

        // show dialog
        EventHandlerDialog dlg = new EventHandlerDialog(comp, false);
        dlg.setEvent(event);
        dlg.updatePropertyChoices(context, components);
        dlg.loadHandlers(context);
        // Any result other than OK leaves the event unchanged.
        if(dlg.showDialog() != JOptionPane.OK_OPTION)
            return;

        // set handler
        FormEvent newEvent = dlg.createFormEvent();
        // Only handler, pass-params flag and property name are copied into the existing event; the
        // dialog's new FormEvent is otherwise discarded.
        event.setHandler(newEvent.getHandler());
        event.setPassParams(newEvent.getPassParams());
        event.setPropertyName(newEvent.getPropertyName());
    }
}
