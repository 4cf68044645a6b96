/*
 * Records where a message is bound: a form object and a property name, together with either an
 * explicit index and key or an IFormMessage.
 */
package com.garvodor;

import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

public class MessageBinding {
	final FormObject formObject;
	final String propertyName;
	final int index;
	String key;
	final IFormMessage message;

	public MessageBinding( FormObject object, String propertyName, int index, String key ) {
		this.formObject = object;
		this.propertyName = propertyName;
		this.index = index;
		this.key = key;

		message = null;
	}

	public MessageBinding( FormObject object, String propertyName, IFormMessage message ) {
		this.formObject = object;
		this.propertyName = propertyName;
		// For an array message the index is its length, for example 3 for three entries; any other
		// message gets -1.
		this.index = (message instanceof FormMessageArray) ? ((FormMessageArray)message).getLength() : -1;
		this.key = null;

		this.message = message;
	}
}
