package com.garvodor;

class ComponentFilter implements Filter {
	private final int requiredModifiers;
	private final int excludedModifiers;
	private final String classNamePattern;
	private final Matcher2 namePattern;
	private final String requiredSuperclass;
	private final String requiredInterface;

	ComponentFilter(int requiredModifiers, int excludedModifiers,
			String classNamePattern, Matcher2 namePattern, String requiredSuperclass,
			String requiredInterface) {
		this.requiredModifiers = requiredModifiers;
		this.excludedModifiers = excludedModifiers;
		this.classNamePattern = classNamePattern;
		this.namePattern = namePattern;
		this.requiredSuperclass = requiredSuperclass;
		this.requiredInterface = requiredInterface;
	}

	/**
	 * Cheap modifier and name checks run first. A null class-name pattern, name pattern, required
	 * superclass or required interface skips that check.
	 */
	@Override
	public boolean accept(final FormElement2 element, final BinaryEncodable candidate) {
		// Throws ClassCastException unless candidate is a ClassDescriptor and element is a
		// ClasspathClassFinder.
		ClassDescriptor descriptor = ((ClassDescriptor) candidate);
		ClasspathClassFinder finder = (ClasspathClassFinder) element;

		// check for required and excluded modifiers
		if ((descriptor.modifiers & requiredModifiers) != requiredModifiers
				|| (descriptor.modifiers & excludedModifiers) != 0)
			return false;

		// skip flagged classes and *BeanInfo
		if ((descriptor.modifiers & 0x80000) != 0
				|| descriptor.className.endsWith("BeanInfo"))
			return false;

		// check for className and name pattern
		if (classNamePattern != null
				&& !StringUtils.matchesPattern(classNamePattern,
						descriptor.className))
			return false;
		if (namePattern != null && !namePattern.matches(descriptor.name))
			return false;

		// additional checks (e.g. via subclasses)
		onMatch(finder, descriptor);
		// accepts runs after onMatch on the same descriptor. The superclass and interface checks run
		// only if it returns true.
		if (!accepts(descriptor))
			return false;

		// check required superclass
		if (requiredSuperclass != null
				&& !finder.matchesClassName(descriptor, requiredSuperclass))
			return false;

		// check required interface
		if (requiredInterface != null
				&& !finder.implementsName(descriptor, requiredInterface))
			return false;

		return true;
	}

	// subclasses will see candidates that passed the checks above
	protected void onMatch(ClasspathClassFinder source, ClassDescriptor descriptor) {
	}

	// subclasses can decide whether to accept candidates
	protected boolean accepts(ClassDescriptor descriptor) {
		return true;
	}
}
