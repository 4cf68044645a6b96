package com.garvodor;

/**
 * Describes a kind of component by flags, options, optional prefix and suffix, and a label.
 */
public class ComponentType implements TypeFilter {
	final int flags;
	final int options;
	final String prefix;
	final String suffix;
	final String label;

	/**
	 * 65536 is 2^16 and 131072 is 2^17, so the two flag values are distinct single bits.
	 */
	public static final ComponentType JAVA_BEAN = new ComponentType(65536, 0, null, null, "JavaBean");
	public static final ComponentType CLASS_KIND = new ComponentType(131072, 0, null, null, "class");

	public ComponentType(int flags, int options, String prefix, String suffix, String label) {
		this.flags = flags;
		this.options = options;
		this.prefix = prefix;
		this.suffix = suffix;
		this.label = label;
	}

	public boolean accepts(int modifiers, String className, int bean) {
		// Accepts every class regardless of modifiers, name or bean value.
		return true;
	}
}
