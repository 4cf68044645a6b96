package com.garvodor;

/**
 * Simple holder for a property editor's model.
 */
public class ModelHolder
{
	/**
	 * Null until setModel is called.
	 */
	private PropertyNode2 model;

	/**
	 * Version of the model.
	 */
	public String getVersion() {
		// Fixed value; it does not depend on the held model.
		return "1.0";
	}

	/**
	 * Get the model.
	 */
	public PropertyNode2 getModel() {
		return model;
	}

	/**
	 * Set the model.
	 *
	 * @see #getModel()
	 */
	public void setModel(PropertyNode2 model) {
		this.model = model;
	}
}
