package com.garvodor;

import javax.swing.SpinnerModel;

/**
 * Provides a {@link SpinnerModel} and its class.
 */
interface SpinnerModelProvider {
	/**
	 * Returns the class of the spinner model.
	 */
	Class<? extends SpinnerModel> getModelClass();

	/**
	 * Returns the spinner model.
	 */
	SpinnerModel createModel();

	/**
	 * Sets the spinner model.
	 */
	void setModel(SpinnerModel model);
}
