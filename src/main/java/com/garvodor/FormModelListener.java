package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * This interface allows listening for changes in the form model.
 */
public interface FormModelListener {

	/**
	 * Called when the model is cleared.
	 */
	public void clear();

	/**
	 * Called with the updated model.
	 */
	public void updateModel( FormModel model );

	/**
	 * Called whenever the selection changes.
	 */
	public void selectionChanged( FormChange[] changes );
}
