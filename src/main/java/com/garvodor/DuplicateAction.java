/*
 * Duplicates the selection through ComponentDuplicator and inserts each copy into the original's
 * parent directly after the original, with a clone of its layout constraints, then selects all
 * copies.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.event.ActionEvent;

/**
 * Adds a copy of each selected component behind it; the copies get unique names and are selected.
 */
class DuplicateAction
	extends FormActionBase
{
	DuplicateAction( FormContext2 designer ) {
		super( designer, "duplicate" );
		Messages.initAction( this, 8960 );
	}

	@Override
	protected boolean isEnabledFor( FormComponent[] components ) {
		return ComponentDuplicator.canDuplicate( components );
	}

	@Override
	protected void performAction( ActionEvent e, FormComponent[] components ) {
		// Copies are made only of the components that topLevelOf keeps.
		components = ComponentDuplicator.topLevelOf( components );
		FormComponent[] copies = new FormComponent[components.length];
		for( int i = 0; i < components.length; i++ ) {
			FormContainer parent = components[i].getParent();
			FormLayoutConstraints constraints = components[i].getConstraints();
			copies[i] = ComponentDuplicator.duplicate( components[i], designer );
			// Constraints are cloned so that original and copy don't share one object; the index
			// is read after the earlier copies were added, so each copy lands right behind its own
			// original.
			parent.add( copies[i], (constraints != null) ? (FormLayoutConstraints) constraints.clone() : null,
				parent.getComponentIndex( components[i] ) + 1 );
		}
		designer.selectComponents( copies );
	}
}
