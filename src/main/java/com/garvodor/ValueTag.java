package com.garvodor;

/**
 * A wrapper for an value with optional flag and extra value.
 */
public class ValueTag {
    private final Object value;
    private final boolean flag;
    private final Object extra;

    /**
     * Constructor
     *
     * @param value the wrapped value
     */
    public ValueTag(Object value) {
	// The flag defaults to false and the extra value to null.
	this(value, false, null);
    }

    /**
     * Constructor
     *
     * @param value the wrapped value
     * @param flag the flag
     * @param extra the extra value
     */
    public ValueTag(Object value, boolean flag, Object extra) {
	this.value = value;
	this.flag = flag;
	this.extra = extra;
    }

    /**
     * Copy constructor
     *
     * @param tag the value tag to copy
     * @param value the wrapped value
     */
    public ValueTag(ValueTag tag, Object value) {
	// Takes flag and extra from tag and replaces only the value. tag must be non-null.
	this(value, tag.flag, tag.extra);
    }

    /**
     * Returns the wrapped value.
     */
    public Object getValue() {
	return value;
    }

    /**
     * Returns the flag.
     */
    public boolean getFlag() {
	return flag;
    }

    /**
     * Returns the extra value.
     */
    public Object getExtra() {
	return extra;
    }
}
