/*
 * A property editor that adds nothing to PropertyEditorSupport's default behavior.
 */
package com.garvodor;

import java.beans.PropertyEditorSupport;

class EmptyPropertyEditor extends PropertyEditorSupport {
}
