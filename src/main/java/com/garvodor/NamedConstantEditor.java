package com.garvodor;

import java.util.Collections;

/**
 * Property editor that allows selecting one of some predefined object values
 * (e.g. Collections.EMPTY_LIST).
 */
public class NamedConstantEditor extends ObjectPropertyEditor {
    /** groups of three: display text, value and initialization text */
    private static final Object[] namedConstants = {
        DimensionFormatter.DEFAULT, placeholderValue, "???",
        "Collections.EMPTY_LIST", Collections.EMPTY_LIST, "Collections.EMPTY_LIST",
    };

    @Override
    public String getAsText() {
        Object value = getValue();

        // find text for value
        for(int i=0; i < namedConstants.length; i+=3)
            if(value == namedConstants[i+1])
                return (String) namedConstants[i];

        return super.getAsText();
    }

    @Override
    public Object[] getItems() {
        PropertyEditorContext dragInfo = getValueModel();
        // The full table is returned without a value model or when it is movable. Otherwise the
        // placeholder entry is adjusted.
        if(dragInfo == null || dragInfo.isMovable())
            return namedConstants;

        // not movable: adjust items for the placeholder value
        return AlignmentNames.withPlaceholder( namedConstants, placeholderValue );
    }

    @Override
    public String[] getItemTitles() {
        // Identity check, so only the exact EMPTY_LIST instance gets a title.
        return getValue() == Collections.EMPTY_LIST
            ? new String[] { "java.util.Collections" }
            : null;
    }
}
