package com.garvodor;

import java.util.EventListener;

/**
 * Each callback receives only the affected FileResource, with no event object.
 */
public interface FormModelListener2
	extends EventListener
{
	/**
	 * Called when a component is being added to the model.
	 */
	void onComponentAdded( FileResource resource );

	/**
	 * Called when a component is being removed from the model.
	 */
	void onComponentRemoved( FileResource resource );

	/**
	 * Called when a component is being moved.
	 */
	void onComponentMoved( FileResource resource );

	void onComponentResized( FileResource resource );

	/**
	 * Called when a property is being changed.
	 */
	void onPropertyChanged( FileResource resource );

	/**
	 * Called when the component selection has changed.
	 */
	void onSelectionChanged( FileResource resource );
}
