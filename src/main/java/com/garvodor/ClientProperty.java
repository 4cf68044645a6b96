/*
 * Exposes one client property of a form component as an editable binding property, stored on the
 * component under the descriptor key prefixed with "$client.". The constructor resolves the value
 * type and the optional editor class through the host's class loader, and it reports load failures
 * rather than throwing them. Values are read, written and reset directly on the component. When no
 * editor class is set, getPropertyEditor builds a choice editor for string options.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;

public class ClientProperty extends BindingPropertyBase implements FormObjectSource {
	private final FormComponent component;
	private final ClassFilteredEntry descriptor;
	private final Class<?> valueType;
	private final Class<?> editorClass;
	private PropertyEditor editor;
	protected final String clientKey;

	public ClientProperty(FormContext2 host, FormComponent component, ClassFilteredEntry descriptor) {
		this.component = component;
		this.descriptor = descriptor;
		clientKey = "$client.".concat(descriptor.key);
		// Falls back to String when the type cannot be loaded, so valueType is never null.
		Class type = String.class;
		try {
			type = host.getClassLoader().loadClass(descriptor.type);
		} catch (Throwable err) {
			host.reportError(component.getName(), ClientPropertyMessages.getMessage(1), new Object[] { descriptor.key, descriptor.type }, err);
		}
		valueType = type;

		Class cl = null;
		if (descriptor.condition != null) {
			try {
				cl = host.getClassLoader().loadClass(descriptor.condition);
			} catch (Throwable err) {
				host.reportError(component.getName(), ClientPropertyMessages.getMessage(2), new Object[] { descriptor.key, descriptor.condition }, err);
			}
		}
		editorClass = cl;
	}

	@Override
	public String getName() {
		return clientKey;
	}

	@Override
	public String getDisplayName() {
		return descriptor.key;
	}

	@Override
	public Class<?> getValueType() {
		Object value = getValue();
		// Reports the runtime class when a stored value does not match the declared type; for
		// example, an Integer stored where String was declared yields Integer.
		return (value == null || value == FormObject.NULL_VALUE || valueType.isInstance(value)) ? valueType : value.getClass();
	}

	@Override
	public Class<?> getEditorClass() {
		return editorClass;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		// an explicit editor class takes precedence over a property editor
		if (editorClass != null)
			return null;

		// create choices enumeration if only string choices are possible
		if (valueType == String.class && descriptor.options != null && descriptor.options.length > 0)
			editor = new ChoicePropertyEditor(descriptor.options, descriptor.optional);

		return editor;
	}

	@Override
	public ActionList createEditor(BindingTreeNode[] category) {
		return new ActionList(new ActionTargetAction());
	}

	@Override
	public FormObject getFormObject() {
		return component;
	}

	@Override
	public Object getValue() {
		return component.getProperty(clientKey);
	}

	@Override
	public void setValue(Object value) {
		// The editor's placeholder value is stored as null, which hasValue then reports as no
		// value.
		if (value == FormPropertyEditor.placeholderValue)
			value = null;
		ComponentDuplicator.setProperty(component, clientKey, value);
	}

	@Override
	public boolean hasValue() {
		return component.getProperty(clientKey) != null;
	}

	@Override
	public boolean canReset() {
		return hasValue();
	}

	@Override
	public void resetValue() {
		component.setProperty(clientKey, null);
	}
}
