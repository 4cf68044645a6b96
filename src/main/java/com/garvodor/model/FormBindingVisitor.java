package com.garvodor.model;

/**
 * Visits the bindings of a form.
 */
public interface FormBindingVisitor
{
	/**
	 * @return true to go on with the next binding
	 */
	boolean visit( FormBinding binding );
}
