/*
 * The horizontal case of DistributeAction: a component's start is its x, its length is its width,
 * and setStart writes the "x" constraint property. The constructor registers its action items
 * through LayoutActionStrings.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class XPositionAdapter extends DistributeAction {
	public XPositionAdapter(ComponentCopier copier, FormContext2 context, FormComponent components[]) {
		super(copier, context, components);
		owner = copier;
		LayoutActionStrings.addActionItems(this, 2048);
	}

	@Override
	int getStart(FormComponent formcomponent) {
		return readX(formcomponent);
	}

	@Override
	int getLength(FormComponent formcomponent) {
		return readWidth(formcomponent);
	}

	@Override
	void setStart(FormComponent formcomponent, int i) {
		formcomponent.getConstraints().setPropertyInt("x", i);
	}

	final ComponentCopier owner;
}
