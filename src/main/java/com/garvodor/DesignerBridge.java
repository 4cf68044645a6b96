/*
 * Declares the services the form editor needs from a component toolkit: layouts and actions,
 * property and bean descriptors, construction of live components and constraints, class and icon
 * loading, localized texts, and applying values to created objects. Subclasses implement the
 * abstract methods. The lifecycle hooks and getEventSetOverrides have empty or null defaults that
 * subclasses may override.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.BeanInfoEx;

import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Bridge between the form editor and the component, layout and bean support.
 */
public abstract class DesignerBridge implements BeanInfoProvider {
    /**
     * A unique instance that equals no other object under Object.equals, so it can act as a marker
     * distinct from null and from every real value.
     */
    public static final Object SENTINEL = new Object();

    public abstract CommandAction[] getLayouts();

    public abstract CommandAction createAction(String cmdType, FormComponent[] compArr);

    public abstract ActionList createSelectionEditor(FormSelectable[] fsArr);

    public abstract Action createSelectionAction(FormSelectable[] fsArr);

    public abstract PropertyDescriptor[] getAllProperties();

    public abstract PropertyDescriptor[] getPropertiesFor(FormSelectable[] fsArr);

    public abstract Figure[] getComponentActions(FormComponent component);

    /**
     * These hooks are package-private with empty bodies, so only subclasses in this package can
     * override them.
     */
    void onActivate() {
    }

    void onDeactivate() {
    }

    /**
     * The load and save hooks do nothing by default; subclasses may override them.
     */
    public void onLoad() {
    }

    public void onSave() {
    }

    // component construction

    public abstract Object createComponent(FormComponent formComponent);

    /**
     * May throw the declared reflection exceptions when the constraints object cannot be
     * instantiated.
     */
    public abstract Object createConstraints(FormLayoutConstraints formConstraints) throws IllegalAccessException, InstantiationException;

    // property obtaining

    public abstract Object getComponentProperty(FormComponent component, String property);

    // class loading

    @Override
    public abstract Class<?> loadClass2(String className);

    @Override
    public abstract BeanInfoEx getBeanInfoByName(String className);

    @Override
    public abstract BeanInfoEx getBeanInfo(Class<?> cls);

    public abstract Icon loadIcon(String iconName);

    public abstract String localize(String key);

    public abstract String getLabel(String label);

    public abstract String getTooltip(String tooltip);

    public abstract String getMnemonic(String mnemonic);

    // bean information

    public abstract PropertyDescriptor[] getPropertyDescriptorsFor(String className);

    /**
     * Event sets that replace those with the same listener type in the bean info of the class,
     * or null; none here, a subclass may supply them.
     */
    public EventSetDescriptor[] getEventSetOverrides(String className) {
        return null;
    }

    // properties

    public abstract void applyValue(Object object, FormObject formObject, boolean isLayoutConstr);

    public abstract void applyBeanProperty(Object component, String property, Object value, BeanInfoEx info, FormComponent formCompo);

    // other

    public abstract Object getResource(String resource);

    public abstract Object getClientValue(String clientValue);
}
