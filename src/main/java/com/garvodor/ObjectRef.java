/*
 * Plain holder that links a form object to a source name and a label.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

class ObjectRef
{
	FormObject formObject;

	String sourceName;
	String label;
}
