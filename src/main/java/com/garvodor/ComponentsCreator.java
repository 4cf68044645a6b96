/*
 * Drag tool that, on drop, places copies of the dragged components into the owner's form container
 * and selects them. The lead component takes the drop constraints, and every other one takes its
 * own constraints adjusted for the container.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

class ComponentsCreator
	extends DragTool
{
	final LayoutEditorBase owner;

	ComponentsCreator(LayoutEditorBase owner) {
		super(owner);

		this.owner = owner;
	}

	@Override
	protected void addComponentsAt(PropertyMoveInfo property, ConstraintBounds newConstraint, boolean alt) {
		FormContainer container = owner.getFormContainer();

		// create components below container
		FormComponent[] newComps = new FormComponent[formComponents.length];
		// The lead is placed first with the drop constraints; -1 is passed as the index to
		// placeComponent.
		int lead = indexOfLead();
		newComps[lead] = ComponentDuplicator.placeComponent(container, formComponents[lead],
				newConstraint.getConstraints(), -1, alt, owner.getContext().getDesignContext());
		for(int i = 0; i < formComponents.length; i++) {
			if( i == lead )
				continue;

			FormLayoutConstraints constraints;
			constraints = formComponents[i].getConstraints();
			FormLayoutConstraints newConstraints = owner.applyConstraints(owner.adjustConstraints(container, constraints), constraints);

			newComps[i] = ComponentDuplicator.placeComponent(container, formComponents[i],
					newConstraints, -1, alt, owner.getContext().getDesignContext());
		}
		// The new and source arrays share index order, so newComps[i] is the copy of
		// formComponents[i].
		owner.applyComponents(newComps, formComponents);

		// select new components
		owner.getContext().selectComponents(newComps);
	}
}
