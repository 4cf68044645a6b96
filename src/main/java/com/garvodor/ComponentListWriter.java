/*
 * Passes each ComponentError in the list, in order, to the form context as a reported error,
 * together with its component name, description and cause.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Iterator;

public class ComponentListWriter {

    static void applyComponents(ArrayList<ComponentError> errors, FormContext2 context) {
        Iterator iterator = errors.iterator();

        while (iterator.hasNext()) {
            ComponentError error = (ComponentError) iterator.next();
            context.reportError(error.getCompName(), error.getDescription(), error.cause);
        }

    }
}
