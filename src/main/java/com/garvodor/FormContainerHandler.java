package com.garvodor;

import com.garvodor.model.FormContainer;

/**
 * Handler that is able to process form containers.
 */
public interface FormContainerHandler {

	/**
	 * Returns whether this handler will process given container.
	 */
	boolean accepts( FormContainer container );

	/**
	 * Process given container.
	 */
	void process( FormContainer container, String description, FormViewAccess viewAccess );

}
