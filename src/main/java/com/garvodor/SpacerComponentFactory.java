/*
 * Names spacer-like form components as either a Spacer or a JPanel, choosing by whether the
 * component's constraints are GridConstraints.
 */
package com.garvodor;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.Spacer;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import javax.swing.JPanel;

public class SpacerComponentFactory
	implements GridEditorContext
{
	@Override
	public NameSource getSettings() {
		return null;
	}

	@Override
	public String getComponentName(FormComponent component) {
		// Components with no constraints, or with constraints of another class, are named as
		// JPanel.
		return isSpacer(component) ? Spacer.class.getName() : JPanel.class.getName();
	}

	@Override
	public String formatComponentName(FormComponent component, String name, boolean useReferenceName, FormProject project) {
		// The name, reference flag and project are ignored; the result is a fixed constructor
		// expression chosen only by isSpacer.
		return isSpacer(component) ? "new Spacer()" : "new JPanel(null)";
	}

	@Override
	public String formatComponentName(FormComponent component, String name, FormProject project) {
		// This overload and getComponentAliases both return null.
		return null;
	}

	@Override
	public String[] getComponentAliases(FormComponent component) {
		return null;
	}

	// components with GridConstraints are treated as spacers
	private boolean isSpacer(FormComponent component) {
		FormLayoutConstraints constraints = component.getConstraints();
		return constraints != null && constraints.getConstraintsClass() == GridConstraints.class;
	}
}
