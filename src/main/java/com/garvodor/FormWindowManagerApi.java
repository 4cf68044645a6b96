package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.LookAndFeel;

/**
 * Contract for a form window manager. It is bound to a FormContext2 through attachTo.
 */
public interface FormWindowManagerApi
{
	/**
	 * Tests if the component can be accepted.
	 *
	 * @param designContext the design context
	 * @param component the component
	 * @param requestContainer flag passed by the caller
	 * @param completionCallback callback passed by the caller
	 * @return <code>true</code> if the component is accepted
	 */
	boolean canAcceptComponent(
		FormContext2 designContext, FormComponent component,
		boolean requestContainer, CompletionCallback completionCallback );

	void refresh();

	void attachTo( FormContext2 designContext );

	boolean isActive();

	void applyLookAndFeel( LookAndFeel lookAndFeel );
}
