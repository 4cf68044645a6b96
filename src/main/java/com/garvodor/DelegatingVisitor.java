package com.garvodor;

/**
 * A visitor that delegates all calls to another visitor, if one is set.
 */
public abstract class DelegatingVisitor {
    /**
     * The API version implemented by this visitor.
     */
	protected final int api;

    /**
     * The visitor to which this visitor delegates method calls. May be null.
     */
	protected DelegatingVisitor delegate;

    /**
     * Constructs a new {@link DelegatingVisitor} without delegate.
     *
     * @param api the API version implemented by this visitor.
     */
	public DelegatingVisitor(final int api) {
		this(api, null);
	}

    /**
     * Constructs a new {@link DelegatingVisitor}.
     *
     * @param api the API version implemented by this visitor.
     * @param dv the visitor to which this visitor delegates method calls.
     *        May be null.
     */
	public DelegatingVisitor(final int api, final DelegatingVisitor dv) {
		// Only these six values are accepted. Any other value throws before the delegate is
		// stored.
		if (api != 524288 && api != 458752 && api != 393216 && api != 327680
				&& api != 262144 && api != 17367040) {
			throw new IllegalArgumentException("Unsupported api " + api);
		}
		// Only this value goes through the experimental check.
		if (api == 17367040) {
			ApiVersionCheck.check(this);
		}
		this.api = api;
		// The delegate's own api is not checked against this one, and the delegate may be null.
		this.delegate = dv;
	}

	/**
	 * Visits an annotation.
	 *
	 * @param desc the class descriptor of the annotation class.
	 * @param visible {@literal true} if the annotation is visible at runtime.
	 * @return the visitor returned by the delegate, or {@literal null} if
	 *         there is no delegate.
	 */
	public ApiVisitor openAnnotation(final String desc, final boolean visible) {
		if (delegate != null) {
			return delegate.openAnnotation(desc, visible);
		}
		return null;
	}

	/**
	 * Visits a type annotation.
	 *
	 * @param typeRef a reference to the annotated type.
	 * @param typePath the path to the annotated type. May be {@literal null}.
	 * @param desc the class descriptor of the annotation class.
	 * @param visible {@literal true} if the annotation is visible at runtime.
	 * @return the visitor returned by the delegate, or {@literal null} if
	 *         there is no delegate.
	 */
	public ApiVisitor openTypeAnnotation(final int typeRef,
			final ParseContext typePath, final String desc,
			final boolean visible) {
		// Throws even without a delegate. Of the accepted values only 262144 is below this bound,
		// so visitors built with it can never visit type annotations.
		if (api < 327680) {
			throw new UnsupportedOperationException(
					"This feature requires ASM5");
		}
		if (delegate != null) {
			return delegate.openTypeAnnotation(
					typeRef, typePath, desc, visible);
		}
		return null;
	}

	/**
	 * Visits a non standard attribute.
	 *
	 * @param attr an attribute.
	 */
	public void forwardAttribute(final Attribute attr) {
		if (delegate != null) {
			delegate.forwardAttribute(attr);
		}
	}

	/**
	 * Visits the end.
	 */
	public void finishVisit() {
		if (delegate != null) {
			delegate.finishVisit();
		}
	}
}
