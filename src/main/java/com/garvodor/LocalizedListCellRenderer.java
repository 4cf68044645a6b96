package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * List cell renderer that shows the localized label of a value, if there is one.
 * 
 */
class LocalizedListCellRenderer
	extends BaseCellRenderer2<String>
{
	final NewTemplateAction	owner;

	LocalizedListCellRenderer(NewTemplateAction p, ComboBoxBase<String> editor)
	{
		super(editor);
		owner = p;
	}
	
	@Override
	public Component getListCellRendererComponent(
		JList<?> list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// value must be a String. Without a catalog label, the text set by the superclass stays.
		String templName = owner.owner.templateSource.getLocalizedText((String) value);
		if (templName != null)
			setText(templName);

		return this;
	}
}
