/*
 * Interface for any object that can supply a FormObject when asked.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

public interface FormObjectSource {
    FormObject getFormObject();
}
