package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Insets;

/**
 * Form context that takes component insets from its owner frame.
 */
class DelegatingInsetsProvider
	extends DelegatingFormContext
{
	final DesignerFrame owner;

	DelegatingInsetsProvider( DesignerFrame owner, FormContext2 context )
	{
		super( context );

		this.owner = owner;
	}

	@Override
	public Insets getComponentInsets( FormComponent component )
	{
		// Insets come from the owner frame, not from the wrapped context.
		return owner.getComponentInsets( component );
	}
}
