/*
 * Presents the visual padding flag of a MigLayout LC as the boolean property "visualpadding". The
 * generic isSet, getValue and setValue cast their Object arguments to LC and FormContainer and
 * delegate to typed helpers. The code treats padding on as the default.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.LC;

class VisualPaddingModel extends MigPropertyModel {

    VisualPaddingModel() {
        super("visualpadding", "Visual Padding", Boolean.TYPE, null, null, null);
    }

    protected Boolean getVisualPadding(LC lc, FormContainer container) {
        return Boolean.valueOf(lc.isVisualPadding());
    }

    protected void setVisualPadding(LC lc, Boolean value) {
        // A null value switches visual padding back on.
        lc.setVisualPadding(value != null ? value.booleanValue() : true);
    }

    protected boolean isVisualPaddingOff(LC lc, FormContainer container) {
        return !lc.isVisualPadding();
    }

    @Override
    protected boolean isSet(Object lc, Object container) {
        // The property counts as set only when visual padding is off, so the on state is never
        // reported as set.
        return this.isVisualPaddingOff((LC) lc, (FormContainer) container);
    }

    @Override
    protected void setValue(Object lc, Object value) {
        this.setVisualPadding((LC) lc, (Boolean) value);
    }

    @Override
    protected Object getValue(Object lc, Object container) {
        return this.getVisualPadding((LC) lc, (FormContainer) container);
    }
}
