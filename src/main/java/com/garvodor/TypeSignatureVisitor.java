package com.garvodor;

/**
 * Base visitor for type signatures. All callbacks do nothing by default;
 * methods returning a visitor return this visitor.
 */
public abstract class TypeSignatureVisitor {

	public static final char PLUS_SIGN = '+';

	public static final char MINUS_SIGN = '-';

	public static final char EQUALS_SIGN = '=';

	/**
	 * The API version implemented by this visitor.
	 */
	protected final int api;

	/**
	 * Constructs a new {@link TypeSignatureVisitor}.
	 *
	 * @param api the API version implemented by this visitor; only the
	 *     supported versions are accepted.
	 */
	public TypeSignatureVisitor(final int api) {
		// Only these six values are accepted; any other throws IllegalArgumentException.
		if (api != 524288
			&& api != 458752
			&& api != 393216
			&& api != 327680
			&& api != 262144
			&& api != 17367040) {
			throw new IllegalArgumentException("Unsupported api " + api);
		}
		this.api = api;
	}

	public void visitClassType(final String name) {
	}

	/**
	 * Returning this lets a subclass keep visiting nested parts with the same visitor.
	 */
	public TypeSignatureVisitor visitArrayType() {
		return this;
	}

	public TypeSignatureVisitor visitReturnType() {
		return this;
	}

	public TypeSignatureVisitor visitParameterType() {
		return this;
	}

	public TypeSignatureVisitor visitSuperclass() {
		return this;
	}

	public TypeSignatureVisitor visitInterface() {
		return this;
	}

	public TypeSignatureVisitor visitTypeArgument() {
		return this;
	}

	public TypeSignatureVisitor visitExceptionType() {
		return this;
	}

	public void visitBaseType(final char descriptor) {
	}

	public void visitTypeVariable(final String name) {
	}

	public TypeSignatureVisitor visitInnerClassType() {
		return this;
	}

	public void visitFormalTypeParameter(final String name) {
	}

	public void visitInnerType(final String name) {
	}

	public void visitClassEnd() {
	}

	/**
	 * The kind character is ignored by default.
	 */
	public TypeSignatureVisitor visitTypeArgumentKind(final char kind) {
		return this;
	}

	public void visitEnd() {
	}
}
