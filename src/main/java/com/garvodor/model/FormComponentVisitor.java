package com.garvodor.model;

/**
 * Visits the components of a form.
 */
public interface FormComponentVisitor
{
	/**
	 * @return true to visit the children of the component too
	 */
	boolean visit( FormComponent component );
}
