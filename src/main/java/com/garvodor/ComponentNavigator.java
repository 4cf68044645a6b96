/*
 * Navigates form components for a designer. It swaps the inherited previous and next component
 * lookups when the designer's container is not left-to-right. findPrevious always yields null, and
 * findNext descends only to the first child of a non-empty container.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

class ComponentNavigator
	extends ComponentNavigator2
{
	final DesignerContext designer;

	ComponentNavigator(DesignerContext designer) {
		this.designer = designer;
	}

	@Override
	public FormComponent findPrevious(FormComponent component) {
		return null;
	}

	@Override
	public FormComponent findNext(FormComponent component) {
		// Example: a container holding [X,Y] yields X; a plain component or an empty container
		// yields null.
		return component instanceof FormContainer && ((FormContainer) component).getComponentCount() > 0
				? ((FormContainer) component).getComponent(0)
				: null;
	}

	@Override
	public FormComponent findPreviousComponent(FormComponent component) {
		// With right-to-left orientation the inherited "next" lookup answers "previous".
		// findNextComponent below mirrors this.
		return designer.getContainer().getComponentOrientation().isLeftToRight()
			? super.findPreviousComponent( component )
			: super.findNextComponent( component );
	}

	@Override
	public FormComponent findNextComponent(FormComponent component) {
		return designer.getContainer().getComponentOrientation().isLeftToRight()
			? super.findNextComponent( component )
			: super.findPreviousComponent( component );
	}
}
