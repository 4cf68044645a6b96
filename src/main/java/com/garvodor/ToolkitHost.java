package com.garvodor;

/**
 * Globally installed host that receives status messages.
 */
public abstract class ToolkitHost
{
	/** Installed instance or null. */
	private static ToolkitHost instance;

	/**
	 * Returns null until setInstance installs a host, so callers must check.
	 */
	public static ToolkitHost getInstance() {
		return instance;
	}

	public static void setInstance(ToolkitHost instance) {
		ToolkitHost.instance = instance;
	}


	public abstract void showStatus(String text);
}
