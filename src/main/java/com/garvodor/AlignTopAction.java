/*
 * Gives the inherited DistributeAction logic the vertical axis. A component's start is its y, its
 * length is its height, and a new start is written back as the integer "y" constraint.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class AlignTopAction extends DistributeAction {
	final ComponentCopier owner;

	public AlignTopAction(ComponentCopier owner, FormContext2 context,
			FormComponent[] components) {
		super(owner, context, components);
		this.owner = owner;
		LayoutActionStrings.addActionItems(this, 2304);
	}

	@Override
	int getStart(FormComponent component) {
		return readY(component);
	}

	@Override
	int getLength(FormComponent component) {
		return readHeight(component);
	}

	@Override
	void setStart(FormComponent component, int value) {
		component.getConstraints().setPropertyInt("y", value);
	}
}
