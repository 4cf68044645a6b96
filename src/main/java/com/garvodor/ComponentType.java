package com.garvodor;

/**
 * Describes a kind of component by required and excluded modifiers, an optional class that it must
 * extend and interface that it must implement, and a label.
 */
public class ComponentType implements TypeFilter {
	final int requiredModifiers;
	final int excludedModifiers;
	final String requiredSuperclass;
	final String requiredInterface;
	final String label;

	/**
	 * 65536 is 2^16 and 131072 is 2^17, so the two flag values are distinct single bits.
	 */
	public static final ComponentType JAVA_BEAN = new ComponentType(65536, 0, null, null, "JavaBean");
	public static final ComponentType CLASS_KIND = new ComponentType(131072, 0, null, null, "class");

	public ComponentType(int requiredModifiers, int excludedModifiers, String requiredSuperclass, String requiredInterface, String label) {
		this.requiredModifiers = requiredModifiers;
		this.excludedModifiers = excludedModifiers;
		this.requiredSuperclass = requiredSuperclass;
		this.requiredInterface = requiredInterface;
		this.label = label;
	}

	public boolean accepts(int modifiers, String className, int bean) {
		// Accepts every class regardless of modifiers, name or bean value.
		return true;
	}
}
