/*
 * Abstract base handed to a form action or test form: it fixes the designer context and the
 * selection at its start, and a subclass supplies the reaction when the test window it opened
 * closes.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * What a form action or test form works for: the designer and the components that were selected
 * when it started. It is told when a test form window it opened has been closed.
 */
public abstract class FormOwner
{
	public final FormContext2 context;
	public final FormComponent[] selectedComponents;

	protected FormOwner( FormContext2 context, FormComponent[] selectedComponents ) {
		this.context = context;
		this.selectedComponents = selectedComponents;
	}

	public abstract void formWindowClosed();
}
