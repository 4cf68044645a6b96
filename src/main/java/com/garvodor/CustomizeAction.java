/*
 * Opens a JavaBeans Customizer for the single selected component and applies what it changes to
 * the form model. The customizer class comes from the bean descriptor. It is created through its
 * no-argument constructor, given the live component bean, and shown in a confirm dialog. While the
 * dialog is open, a listener checks each property change it fires and collects the valid ones.
 * After the dialog closes, a task queued on the event thread either restores the model on cancel
 * or writes the collected values into the component's properties.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Customize Action
 */
@SuppressWarnings("serial")
class CustomizeAction
	extends FormActionBase
{
	CustomizeAction(FormContext2 designContext) {
		super(designContext, "customize");
		UiStrings.installAction(this, 9728);
	}

	private Class<?> getCustomizerClass(FormComponent comp) {
		BeanInfo beanInfo = designer.getBeanInfoProvider().getBeanInfoByName(comp.getClassName());
		if(beanInfo == null)
			return null;

		BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
		if(beanDescriptor == null)
			return null;

		return beanDescriptor.getCustomizerClass();
	}

	@Override
	protected boolean isEnabledFor(FormComponent[] comps) {
		// Enabled only for a selection of exactly one component whose bean info names a customizer
		// class.
		return comps.length == 1 && getCustomizerClass(comps[0]) != null
				&& designer.getBeanInfoProvider().getBeanInfoByName(comps[0].getClassName()) != null;
	}

	@Override
	protected void performAction(ActionEvent e, final FormComponent[] comps) {
		final FormComponent comp = comps[0];

		Class<?> customizerClass = getCustomizerClass(comp);
		final BeanInfoEx beanInfo = designer.getBeanInfoProvider().getBeanInfoByName(comp.getClassName());
		if(customizerClass == null || beanInfo == null)
			return;

		String title = UiStrings.getString(9734);

		// create customizer
		Object customizerObj;
		try {
			// Any failure while constructing the customizer is reported against the component and
			// shown as a warning, and then the action stops.
			customizerObj = customizerClass.newInstance();
		} catch(Throwable ex) {
			String message = UiStrings.getFormattedString(9735, 
					customizerClass.getName());
			designer.reportError(comp.getName(), message, ex);
			MessageDialog.showWarning(designer, title, message + UiStrings.getString(9737));
			return;
		}
		if(!(customizerObj instanceof Customizer)) {
			MessageDialog.showWarning(designer, title, UiStrings.getFormattedString(9738,
					customizerClass.getName()));
			return;
		}
		// The object must be both a Customizer, so it can take the bean, and an AWT Component, so
		// it can be shown in the dialog.
		if(!(customizerObj instanceof Component)) {
			MessageDialog.showWarning(designer, title, UiStrings.getFormattedString(9739,
					customizerClass.getName()));
			return;
		}
		Customizer customizer = (Customizer) customizerObj;

		// get customizable object
		Object customizable = designer.getComponentBean(comp);
		if(customizable == null)
			return;

		// set customizable object into customizer
		try {
			customizer.setObject(customizable);
		} catch(Throwable ex) {
			String message = UiStrings.getFormattedString(9736, 
					customizerClass.getName());
			designer.reportError(comp.getName(), message, ex);
			MessageDialog.showWarning(designer, title, message + UiStrings.getString(9737));
			return;
		}

		// register property change listener on the customizer and remember changed properties in a map
		final Map<String,Object> changedProps = new LinkedHashMap<String,Object>();
		customizer.addPropertyChangeListener(evt -> {
			String name = evt.getPropertyName();
			Object nameValue = evt.getNewValue();

			if(name == null || name.length() == 0) {
				designer.reportError(comp.getName(), UiStrings.getString(9740),
						null);
				return;
			}

			PropertyDescriptor propDesc = beanInfo.getPropertyDescriptor(name);
			if(propDesc == null) {
				designer.reportError(comp.getName(), UiStrings.getFormattedString(9741, 
						customizerClass.getName(), name), null);
				return;
			}
			if(propDesc.getWriteMethod() == null) {
				designer.reportError(comp.getName(), UiStrings.getFormattedString(9742, 
						customizerClass.getName(), name), null);
				return;
			}

			// check new value
			if(nameValue != null && !StringUtils.getWrapperClass(propDesc.getPropertyType()).isInstance(nameValue)) {
				designer.reportError(comp.getName(), UiStrings.getFormattedString(9743, 
					customizerClass.getName(), name, propDesc.getPropertyType().getName(),
					nameValue.getClass().getName()), null);
				return;
			}

			// Null is stored as FormObject.NULL_VALUE, which lets a change to null be kept in the
			// map and applied later.
			if(nameValue == null)
				nameValue = FormObject.NULL_VALUE;

			changedProps.put(name, nameValue);
		});

		// show customizer in a dialog
		final boolean confirmed = MessageDialog.showConfirm(designer, title + " " + comp.getName(), customizerObj);

		// apply or cancel changes
		EventQueue.invokeLater(() -> {
			// The customizer may already have altered the bean it was given, so cancelling
			// restores from the model, to which none of the collected changes has been applied.
			if(!confirmed) {
				// restore model
				designer.restoreModel(designer.getModel());
				return;
			}

			if(changedProps.size() == 0)
				return; // nothing to do

			// apply changed properties
			for(Map.Entry<String,Object> e2 : changedProps.entrySet()) {
				String name = e2.getKey();
				Object nameValue = e2.getValue();

				// wrap plain strings into localized values based on the old property value
				Object oldValue = comp.getProperty(name);
				// A plain String for a property that held a FormMessage, or a String[] for one
				// that held a FormMessageArray, is wrapped into a localized value built from the
				// old one.
				if(oldValue instanceof FormMessage && nameValue instanceof String) {
					LocalizedMessage oldMessage = FlagIcons.localize((FormMessage)oldValue, designer);
					nameValue = new LocalizedMessage(oldMessage, (String) nameValue);
				} else if(oldValue instanceof FormMessageArray && nameValue instanceof String[]) {
					LocalizedStringArray oldMessageArray = FlagIcons.localize((FormMessageArray)oldValue, designer);
					nameValue = new LocalizedStringArray(oldMessageArray, (String[]) nameValue);
				}

				// update property
				PropertyDescriptor propDesc = beanInfo.getPropertyDescriptor(name);
				// With a property descriptor, the value goes through BeanPropertyAccess; otherwise
				// it is stored directly on the component.
				if(propDesc != null) {
					BeanPropertyAccess nameProp = new BeanPropertyAccess(designer, comp, null, propDesc);

					// apply
					nameProp.setValue(nameValue);
				} else
					comp.setProperty(name, nameValue);
			}
		});
	}
}
