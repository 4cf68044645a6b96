/*
 * Interface whose default methods get the form file and the modify permission from getContext.
 */
package com.garvodor;

public interface FormContextHolder {
	FormContext2 getContext();

	default FileResource getResources() {
		return getContext().getFormFile();
	}

	default boolean isEditable() {
		return getContext().canModify();
	}
}
