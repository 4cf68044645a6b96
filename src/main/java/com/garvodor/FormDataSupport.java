/*
 * Contract for plugging a data source into the form designer. It covers checking whether data
 * fits, resolving and checking keys, describing layout constraints, formatting values, and
 * resolving or gathering bindings. Each method receives the data, binding or constraints it works
 * on as arguments.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.IFormMessage;

import java.util.ArrayList;

/**
 * Data source specific support for bindings, keys and layout constraints.
 */
public 
interface FormDataSupport 
{
    boolean isCompatible(Object data);

    boolean isKnownKey(String key);

    String resolveKey(String key);

    String describeConstraints(FormLayoutConstraints fmcl);

    boolean isAssignable(String fromData, Class<?> fromContainer, Class<?> toContainer);

    boolean hasValue(String name, Object data);

    String formatValue(String key, Object data);

    String[] getLayoutNames(FormLayoutManager fnm);

    /**
     * Returns nothing, so any results reach the caller through the list passed in.
     */
    void collectBindings(FormBinding binding, String propertyName, FormProject project,
                         ArrayList<MessageBinding> messageIds);

    Object resolveBinding(String name, Object data, String propertyName);

    IFormMessage toMessage(Object bindingData);

    /**
     * Like collectBindings, but takes no property name or project, and its results also reach the
     * caller only through the passed list.
     */
    void collectAllBindings(FormBinding binding, ArrayList<MessageBinding> messages);

    Object resolveBindingWithDefault(String name, Object data, String propertyName, String defaultName);

    Object resolveTarget(Object data, String name, String propertyName);
}
