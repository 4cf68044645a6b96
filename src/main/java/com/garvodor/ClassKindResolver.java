/*
 * Classifies classes found on the classpath as JavaFX, Swing/AWT or other and stores that kind in
 * the descriptor's index. It then filters them through the owning ComponentType's modifier, name
 * and kind check.
 */
package com.garvodor;

class ClassKindResolver
		extends ComponentFilter {
	static final int KIND_OTHER = 1;
	static final int KIND_SWING = 2;
	static final int KIND_JAVAFX = 4;

	static final int KIND_MASK = 15;

	private final ComponentType owner;

	ClassKindResolver(ComponentType owner, String className, Matcher2 matcher) {
		super(owner.requiredModifiers, owner.excludedModifiers, className, matcher, owner.requiredSuperclass, owner.requiredInterface);
		this.owner = owner;
	}

	@Override
	protected void onMatch(ClasspathClassFinder cf, ClassDescriptor cd) {
		// A nonzero index means this class was classified already. This skips repeat work and ends
		// the recursion through superclasses.
		if (cd.index != 0)
			return;

		int index = 0;

		String className = cd.className;
		// JFXPanel lies under the javafx package but is not marked JavaFX. Its kind comes from the
		// superclass branch.
		boolean isJFXPanel = className.equals("javafx.embed.swing.JFXPanel");
		if (className.startsWith("javafx.") && !isJFXPanel)
			index = KIND_JAVAFX;
		else if (className.startsWith("javax.swing.") || className.startsWith("java.awt."))
			index |= KIND_SWING;
		else {
			String superClassName = cd.superClassName;
			if (superClassName != null && !superClassName.equals("java.lang.Object")) {
				ClassDescriptor superCD = cf.lookupEntry(superClassName);
				if (superCD != null) {
					// Classifies the superclass first and inherits its kind, masked to the low
					// four bits. For example, a class whose chain reaches a javax.swing class
					// becomes KIND_SWING.
					onMatch(cf, superCD);
					index = superCD.index & KIND_MASK;
				}
			}
			// use KIND_OTHER if the super class gave no kind
			if (index == 0)
				index = KIND_OTHER;
		}

		// Written last, after any superclass recursion, and always nonzero, so later calls return
		// early.
		cd.index = index;
	}

	@Override
	protected boolean accepts(ClassDescriptor cd) {
		return owner.accepts(cd.modifiers, cd.className, cd.index);
	}
}
