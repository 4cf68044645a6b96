/*
 * Renders component names for a ComponentNameComboBox, appending each known component's class
 * name, showing its icon and repeating the full text as tooltip.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;

import javax.swing.JList;

class FormComponentListRenderer extends BaseCellRenderer2<String>
{
	final ComponentNameComboBox owner;

	FormComponentListRenderer(ComponentNameComboBox owner, ComboBoxBase<String> editor) {
		super(editor);
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value,
	                                              int index, boolean isSelected,
	                                              boolean cellHasFocus)
	{
		// A null or empty name is shown as "(none)", and that text is then looked up in the form
		// model like any other name.
		if (value == null || "".equals(value))
			value = "(none)";

		FormComponent component = owner.formModel
			.getFormComponent((String) value);

		// append class name
		if (component != null)
			value = StringUtils.withDetail(value.toString(), component.getClassName());

		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Unknown names get an empty icon in popup list rows, but no icon in the combo box's own
		// display, which Swing renders with index -1.
		setIcon(component != null
			? owner.classFinder.loadIcon(component.getClassName())
			: (index >= 0) ? EmptyIcon.INSTANCE : null);
		setToolTipText(getText());

		return this;
	}
}
