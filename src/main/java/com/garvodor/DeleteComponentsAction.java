package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Group layout action on the selected components.
 */
class DeleteComponentsAction
	extends FormActionBase
{
	final GroupLayoutSupport owner;

	/** Construct a new instance */
	DeleteComponentsAction( GroupLayoutSupport owner,
	                       FormContext2 designer, FormComponent[] selection )
	{
		super( designer, selection, null );
		this.owner = owner;
		Accelerators.applyStrings( this, 7424 );
	}

	/** Depends on selection -> enable state */
	@Override
	protected boolean isEnabledFor( FormComponent[] sel )
	{
		// Enabled whenever anything is selected.
		return sel.length > 0;
	}

	@Override
	protected void performAction( ActionEvent e, FormComponent[] sel )
	{
		// Scan components.
		for( FormComponent component : sel )
		{
			String componentName = component.getName();
			// Stored flags are dropped by component name before the resize.
			owner.groupHelper.groupEditor.setDefaultSize( componentName );
		}

		// Resize comes after the flags are removed; the container is synced last.
		owner.resizeComponents( sel, -2, -2 );
		owner.syncContainer();
	}
}
