/*
 * Toggles a per-property noCode flag in a form component's auxiliary properties, keyed as the
 * property name plus .noCode. isApplicable enables the action only for bean properties of form
 * components and also syncs the selected state. performAction flips the flag on every component of
 * a multi-selection, or on the single one.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.event.ActionEvent;

/**
 * Action that toggles the "noCode" auxiliary property of a property.
 *
 */
public class ToggleNoCodeAction
	extends AbstractToggleAction
{
	public ToggleNoCodeAction() {
		super( 1 );
		Messages.initAction( this, 7424 );
	}

	@Override
	protected boolean isApplicable( BindingTreeNode pg ) {
		boolean enabled = (pg instanceof BeanPropertyAccess &&
			((BeanPropertyAccess)pg).getFormObject() instanceof FormComponent );

		boolean selected = false;
		if( enabled ) {
			// check whether noCode is already set
			FormComponent fc = (FormComponent) ((BeanPropertyAccess)pg).getFormObject();
			// For a property named text the key is text.noCode; a missing key reads as false.
			String auxName = pg.getName().concat( ".noCode" );
			selected = fc.getAuxiliaryPropertyBoolean( auxName, false );
		}

		setSelected( selected );
		return enabled;
	}

	@Override
	protected void performAction( BindingTreeNode pg, ActionEvent e ) {
		String auxName = pg.getName().concat( ".noCode" );

		if( pg instanceof MultiComponentProperty ) {
			// toggle all
			FormObject[] fos = ((MultiComponentProperty)pg).getFormObjects();
			for( FormObject fo : fos )
				toggleNoCode( (FormComponent) fo, auxName );
		} else {
			// toggle
			toggleNoCode( (FormComponent) ((BeanPropertyAccess)pg).getFormObject(), auxName );
		}
	}

	private void toggleNoCode( FormComponent fc, String auxName ) {
		boolean noCode = fc.getAuxiliaryPropertyBoolean( auxName, false );
		// Each component flips from its own current value, so a mixed selection inverts per
		// component rather than aligning.
		fc.auxiliary().setPropertyBoolean( auxName, !noCode, false );
	}
}
