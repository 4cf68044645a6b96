package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * A place where form components can be dropped, named and backed by a container.
 */
public interface DropTarget2 {
	String getTargetName();

	FormContainer getTargetContainer();

	/**
	 * Checks whether the given components can be dropped here.
	 *
	 * @param contexts the form components to drop
	 * @return true if components can be dropped, otherwise false
	 */
	boolean canDrop(FormComponent[] contexts);

	/**
	 * Inserts the components into the target container at the given index.
	 */
	void insertAt(FormComponent[] components, int index);
}
