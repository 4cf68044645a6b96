package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Component that updates its enabled state when the form locales
 * or the UI toolkit of the design context change.
 */
public abstract class FormEnablingComponent
	extends FormBoundComponent
	implements PropertyChangeListener
{
	@Override
	public void setContext( FormContext2 newContext ) {
		// do not update registered listener if same designer has been used before
		if( designer == newContext )
			return;

		// deregister previous listener
		if( designer != null ) {
			// The listeners move from the previous context to the new one before super.setContext
			// runs.
			designer.removePropertyChangeListener( "formLocales", this );
			designer.removePropertyChangeListener( "uiToolkit", this );
		}

		// register new listener
		if( newContext != null ) {
			newContext.addPropertyChangeListener( "formLocales", this );
			newContext.addPropertyChangeListener( "uiToolkit", this );
		}

		// call super
		super.setContext( newContext );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Any change of either property recomputes the state. The event contents are not used.
		setEnabled( shouldBeEnabled() );
	}

	@Override
	protected boolean shouldBeEnabled() {
		// Always disabled without a context.
		return designer != null &&
			designer.getModel().isLocalesEnabled() &&
			designer.isEnabled();
	}
}
