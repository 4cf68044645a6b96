/*
 * Immutable holder of a point, an integer flag set and optional form layout constraints; the
 * one-argument constructor uses flags 0 and null constraints.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.awt.Point;

/**
 * Drop location with flags and form layout constraints.
 */
public class DropLocation {
    private final Point location;
    private final int flags;
    private final FormLayoutConstraints constraints;

    public DropLocation(Point location) {
        this(location, 0, null);
    }

    public DropLocation(Point location, int flags, FormLayoutConstraints constraints) {
        this.location = location;
        this.flags = flags;
        this.constraints = constraints;
    }

    public Point getLocation() {
        return location;
    }

    public int getFlags() {
        return flags;
    }

    public FormLayoutConstraints getConstraints() {
        return constraints;
    }

    /**
     * Each hasFlag method tests one bit of flags, so flags 3 makes hasFlag1 and hasFlag2 true and
     * hasFlag8 false.
     */
    public boolean hasFlag1() {
        return (flags & 1) != 0;
    }

    public boolean hasFlag2() {
        return (flags & 2) != 0;
    }

    public boolean hasFlag8() {
        return (flags & 8) != 0;
    }
}
