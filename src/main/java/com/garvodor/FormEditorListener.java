/*
 * Adds no members; it is a FormProject under another name.
 */
package com.garvodor;

public interface FormEditorListener
	extends FormProject
{}
