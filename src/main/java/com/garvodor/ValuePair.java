package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;

/**
 * A scale together with a length unit.
 */
public class ValuePair {
    /**
     * The scale of this pair.
     */
    public final double scale;
    /**
     * The anchor of this pair.
     */
    public final ConstantSize.Unit anchor;

    /**
     * Create a new ValuePair.
     *
     * @param scale  The scale.
     * @param anchor The anchor.
     */
    public ValuePair(double scale, ConstantSize.Unit anchor) {
        // Both values are stored as given, without checks; anchor may be null.
        this.scale = scale;
        this.anchor = anchor;
    }
}
