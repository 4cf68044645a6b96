package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormObject;

/**
 * Contains an error message for a component.
 */
public class ComponentError
{
	/**
	 * Kept only while no name can be resolved; dropped once getCompName finds one.
	 */
	private FormObject formObject;
	private String compName;

	private final String propertyName;
	private final String message;

	final Throwable cause;

	public ComponentError(String compName, String propertyName, String message, Throwable t) {
		this.compName = compName;
		this.propertyName = propertyName;
		this.message = message;
		this.cause = t;
	}

	public ComponentError(FormObject formObject, String propertyName, String message, Throwable t) {
		this.compName = componentNameOf( formObject );
		// Keeps the object only when no name is available yet, e.g. constraints without a
		// component, so the name can be resolved later.
		if( compName == null )
			this.formObject = formObject;

		this.propertyName = propertyName;
		this.message = message;
		this.cause = t;
	}

	public ComponentError(String message, Throwable t) {
		// The casts pick the String constructor; bare nulls would be ambiguous.
		this( (String) null, (String) null, message, t );
	}

	private static String componentNameOf(FormObject formObject) {
		if( formObject instanceof FormComponent )
			return ((FormComponent)formObject).getName();

		// Constraints report the name of the component they belong to, if any.
		if( formObject instanceof FormLayoutConstraints ) {
			FormComponent comp = ((FormLayoutConstraints)formObject).getComponent();
			if( comp != null )
				return comp.getName();
		}

		return null;
	}

	/**
	 * Returns the name of the component for which this error occurred.
	 *
	 * @return the name of the component for which this error occurred
	 */
	public String getCompName() {
		// Retries resolution lazily; can still return null if the object has no name yet.
		if( compName == null && formObject != null ) {
			compName = componentNameOf( formObject );
			if( compName != null )
				formObject = null;
		}
		return compName;
	}

	/**
	 * Returns the description of the error.
	 *
	 * @return the description of the error.
	 */
	public String getDescription() {
		// e.g. propertyName "text" and message "bad" give: Property "text": bad.
		return (propertyName != null) ? "Property \"" + propertyName + "\": " + message : message;
	}

	/**
	 * Returns the cause of the error, or <code>null</code> if there is none.
	 *
	 * @return the cause of the error
	 */
	public Throwable getCause() {
		return cause;
	}

	/**
	 * Returns the name of the component and the description of the error.
	 *
	 * @return the name of the component and the description of the error.
	 */
	@Override
	public String toString() {
		// The component name prints as "null" when none is known.
		return getCompName() + ": " + getDescription();
	}
}
