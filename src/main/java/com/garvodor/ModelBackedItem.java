package com.garvodor;

public class ModelBackedItem
	extends ContainerModelHolder
{
	private FormElement3 model2;

	public ModelBackedItem(FormElement3 element, ThreePartKey threePartKey) {
		// The element is kept in its own field and returned unchanged by getModel4.
		super(false, threePartKey);
		model2 = element;
	}

	public FormElement3 getModel4() {
		return model2;
	}
}
