/*
 * Converts between text and String values and rejects any text for which the validator returns a
 * result.
 */
package com.garvodor;

import java.beans.PropertyEditor;

/**
 * Property editor for {@code String} values that are checked by a validator.
 */
public class StringPropertyEditor extends ObjectPropertyEditor implements EditorFactory {
    private final Validator2<String> validator;

    public StringPropertyEditor(Validator2<String> validator) {
        this.validator = validator;
    }

    @Override
    public PropertyEditor createEditor() {
        // Each editor created here shares the same validator.
        return new StringPropertyEditor(validator);
    }

    @Override
    public String getAsText() {
        Object value = getValue();
        // Non-string values, including null, are shown as empty text.
        return value instanceof String ? (String) value : "";
    }

    @Override
    public void setAsText(String text) {
        ValidationResult validationResult = validator.validate(text);
        if (validationResult != null)
            throw new IllegalArgumentException(validationResult.getMessage());

        // Empty text is stored as FormPropertyEditor.placeholderValue instead of an empty string.
        setValue(text.length() > 0 ? text : FormPropertyEditor.placeholderValue);
    }
}
