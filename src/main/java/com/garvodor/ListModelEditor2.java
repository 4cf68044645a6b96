/*
 * Presents a ListModel property value as a short comma-separated summary, as an HTML tooltip
 * listing every element, through a custom editor panel, and as Java source that recreates the list
 * as an anonymous AbstractListModel. Each method reads the current value through getListModel,
 * which yields null for anything that is not a ListModel.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

/**
 * Property editor for {@link ListModel} objects.
 * Only allows the actual {@link ListModel} objects with String values.
 */
public class ListModelEditor2 extends ObjectPropertyEditor
{
	final ListModel<?> getListModel() {
		Object value = getValue();
		return (value instanceof ListModel<?>) ? (ListModel<?>) value : null;
	}

	@Override
	public String getAsText() {
		ListModel<?> lm = getListModel();
		if (lm == null)
			return null;

		StringBuilder buf = new StringBuilder();
		int size = lm.getSize();
		// At most five elements are shown; with eight elements a to h the text is "a, b, c, d, e,
		// ... (8 values)".
		int max = Math.min(size, 5);

		for (int i = 0; i < max; i++) {
			if (i > 0)
				buf.append(", ");
			buf.append(lm.getElementAt(i));
		}
		if (size > max)
			buf.append(", ... (").append(size).append(" values)");

		return buf.toString();
	}

	@Override
	public String getToolTipText() {
		ListModel<?> lm = getListModel();
		if (lm == null)
			return null;

		StringBuilder buf = new StringBuilder();
		buf.append("<html>");

		int size = lm.getSize();
		for (int i = 0; i < size; i++) {
			if (i > 0)
				buf.append("<br>");
			// Each element is HTML-escaped so that characters such as < in a value do not break
			// the tooltip markup.
			buf.append(StringUtils.escapeHtml(String.valueOf(lm.getElementAt(i))));
		}

		buf.append("</html>");

		return buf.toString();
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new ListModelEditorPanel(this);
	}

	@Override
	public boolean supportsNull() {
		return false;
	}

	@Override
	public String getJavaInitializationString() {
		ListModel<?> lm = getListModel();
		if (lm == null)
			return "null";

		// check whether "this." must be prepended for variable references
		FormModel formModel = getValueModel().getFormModel();
		// The root's auxiliary property decides the this. prefix, and the container's class
		// metadata supplies the default when that property is not set.
		boolean memberVariableThis = formModel.getRoot().getAuxiliaryPropertyBoolean("JavaCodeGenerator.memberVariableThis",
				ClassMetadata.load(getValueModel().getContainer()).isThisPrefix());

		// At least 6 adds @Override annotations; at least 7 also adds the String type argument and
		// makes getElementAt return String instead of Object.
		boolean isVersionAtLeast6 = CodeGenUtils.isVersionAtLeast6(getValueModel().getContainer());
		boolean isVersionAtLeast7 = CodeGenUtils.isVersionAtLeast7(getValueModel().getContainer());

		StringBuilder buf = new StringBuilder();
		buf.append("new AbstractListModel");
		if (isVersionAtLeast7)
			buf.append("<String>");
		buf.append("() {\n");

		// array with values
		buf.append("\tString[] values = {\n\t\t");
		int size = lm.getSize();
		for (int i = 0; i < size; i++) {
			if (i > 0)
				buf.append(",\n\t\t");
			// Every element is cast to String, so a model holding any other type throws
			// ClassCastException here.
			buf.append(CodeStrings.quote((String) lm.getElementAt(i)));
		}
		buf.append("\n\t};\n");

		// getSize() method
		if (isVersionAtLeast6)
			buf.append("\t@Override\n");
		buf.append("\tpublic int getSize() { return ");
		if (memberVariableThis)
			buf.append("this.");
		buf.append("values.length; }\n");

		// getElementAt() method
		if (isVersionAtLeast6)
			buf.append("\t@Override\n");
		buf.append("\tpublic ").append(isVersionAtLeast7 ? "String" : "Object");
		buf.append(" getElementAt(int i) { return ");
		if (memberVariableThis)
			buf.append("this.");
		buf.append("values[i]; }\n");
		buf.append('}');

		return buf.toString();
	}

	@Override
	public String[] getItemTitles() {
		return (getListModel() != null)
			? new String[] { AbstractListModel.class.getName() }
			: null;
	}
}
