/*
 * Interface for a source that supplies an array of form objects.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * Provides form objects.
 */
public interface FormObjectSource2 {
	FormObject[] getFormObjects();
}
