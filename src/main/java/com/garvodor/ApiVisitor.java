package com.garvodor;

/**
 * A visitor whose calls are forwarded to an optional delegate visitor.
 */

public abstract class ApiVisitor {
    /**
     * The API version implemented by this visitor.
     */
    protected final int api;

    /**
     * The visitor to which this visitor delegates method calls.
     * May be <tt>null</tt>.
     */
    protected ApiVisitor av;

    /**
     * Constructs a new visitor without a delegate.
     *
     * @param api the API version implemented by this visitor.
     */
    public ApiVisitor(final int api) {
        // Without a delegate, every visit method below does nothing and the two factory methods
        // return null.
        this(api, null);
    }

    /**
     * Constructs a new visitor.
     *
     * @param api the API version implemented by this visitor.
     * @param av  the visitor to which this visitor must delegate
     *            method calls. May be null.
     * @throws IllegalArgumentException if {@code api} is not supported.
     */
    public ApiVisitor(final int api, final ApiVisitor av) {
        // Only these six api values are accepted. Any other throws before a field is assigned.
        if (api == 524288 || api == 458752 || api == 393216
                || api == 327680 || api == 262144 || api == 17367040) {
            if (api == 17367040) {
                // This value also passes the new instance to ApiVersionCheck.check, which runs
                // before api and av are assigned.
                ApiVersionCheck.check(this);
            }
        } else {
            throw new IllegalArgumentException("Unsupported api " + api);
        }
        this.api = api;
        this.av = av;
    }

    /**
     * Visits a value.
     *
     * @param name  the value name.
     * @param value the actual value.
     */
    public void visitValue(final String name, final Object value) {
        // Subclasses override these methods to intercept calls. They must call super to keep
        // forwarding to av.
        if (av != null) {
            av.visitValue(name, value);
        }
    }

    /**
     * Visits an enumeration value.
     *
     * @param name  the value name.
     * @param desc  the class descriptor of the enumeration class.
     * @param value the actual enumeration value.
     */
    public void visitEnum(final String name, final String desc, final String value) {
        if (av != null) {
            av.visitEnum(name, desc, value);
        }
    }

    /**
     * Visits a nested value.
     *
     * @param name the value name.
     * @param desc the class descriptor of the nested value.
     * @return the delegate's visitor for the nested value, or
     *         <tt>null</tt> if there is no delegate.
     */
    public ApiVisitor visitAnnotation(final String name, final String desc) {
        if (av != null) {
            // May return null. Callers must check before visiting the nested value.
            return av.visitAnnotation(name, desc);
        }
        return null;
    }

    /**
     * Visits an array value.
     *
     * @param name the value name.
     * @return the delegate's visitor for the array elements, or
     *         <tt>null</tt> if there is no delegate.
     */
    public ApiVisitor visitArray(final String name) {
        if (av != null) {
            return av.visitArray(name);
        }
        return null;
    }

    /**
     * Visits the end.
     */
    public void visitEnd() {
        if (av != null) {
            av.visitEnd();
        }
    }
}
