/*
 * Plain holder pairing a form component with a name and a value.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class NamedComponentValue {
	FormComponent formComponent;
	String name;
	Object value;
}
