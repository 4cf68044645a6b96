package com.garvodor;

/**
 * Notified about resources found in the classpath.
 */
public interface ClassPathListener {
	/**
	 * Checks whether this listener is interested in the given resource.
	 *
	 * @return {@code true} if in interested in this resource; {@code false} if not.
	 */
	boolean acceptsResource(String resourceName);

	/**
	 * Called when a resource is found in the classpath.
	 */
	void onResourceFound(ClassLoader loader, String resourceName);
}
